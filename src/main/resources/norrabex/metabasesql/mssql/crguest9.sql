-- Lets the users whose triggers write the capture queues into the metabase database.
grant connect to guest
