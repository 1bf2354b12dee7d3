LongColumnList, @longcols.crs
LongInsertValues, @longins.crs
LongUpdateValues, @longupd.crs
