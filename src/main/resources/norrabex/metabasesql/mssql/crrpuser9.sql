-- Creates the login rpuser (an existing one gets the new password) and makes it the owner of
-- the metabase database, so its tables are created as dbo.
create login rpuser with password = '[password]', default_database = [[omnirep]], check_policy = off;
alter login rpuser with password = '[password]';
alter authorization on database::[[omnirep]] to rpuser;
