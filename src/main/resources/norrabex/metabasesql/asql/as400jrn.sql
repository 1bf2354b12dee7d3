-- The metabase library exists without journal QSQJRN: creates it, so that the tables created in
-- the library are journaled, and lets the system manage and delete its receivers (%chgjrn).
os400cmd:CRTJRNRCV JRNRCV([rpuser]/QSQJRN0001);
os400cmd:CRTJRN JRN([rpuser]/QSQJRN) JRNRCV([rpuser]/QSQJRN0001);
os400cmd:CRTJRNRCV JRNRCV([rpuser]/QSQJRN0002);
call qsys.qcmdexc('%chgjrn', %oeclength);
