-- Drops the packages of the metabase.
drop package omnirepGMTpkg;
