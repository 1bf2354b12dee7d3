TransUid, @pooluid.crs
OriginValues, @shadorigin.crs
