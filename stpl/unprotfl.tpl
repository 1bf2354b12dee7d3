TransUid, @pooluid.crs
OriginValues, @noorigin.crs
