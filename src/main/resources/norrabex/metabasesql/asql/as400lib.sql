-- Creates the metabase library (schema, with its journal QSQJRN) and lets the system manage and
-- delete the journal's receivers (%chgjrn, run through QCMDEXC).
create schema [rpuser][aspdev];
os400cmd:CRTJRNRCV JRNRCV([rpuser]/QSQJRN0002);
call qsys.qcmdexc('%chgjrn', %oeclength);
