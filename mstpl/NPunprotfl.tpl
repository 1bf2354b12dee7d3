TransUid, 0
OriginValues, @noorigin.crs
