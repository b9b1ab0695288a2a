/* Stand-in for the designer's model layer: a transform that maps tables. */
package com.ralnoro.etl.models.job;

public interface IDataTransform extends ITransform {
    void setGenerateIndexesOnTargetTables(boolean generate);
}
