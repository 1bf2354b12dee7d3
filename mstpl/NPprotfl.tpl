TransUid, 0
OriginValues, @shadorigin.crs
