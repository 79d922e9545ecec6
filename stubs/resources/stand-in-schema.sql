-- Plain stand-in of the host platform: the tables the code's raw SQL names, with the columns it uses; run by kd.bos.db.DB at its first connection.
CREATE TABLE IF NOT EXISTS t_cdm_billpool (
    fid BIGINT,
    fenable CHAR(1),
    fcompanyid BIGINT
);
CREATE TABLE IF NOT EXISTS t_cdm_billpool_entry (
    fid BIGINT,
    fentryid BIGINT,
    fcompanyid BIGINT
);
CREATE TABLE IF NOT EXISTS t_bei_banklogentry (
    fid BIGINT AUTO_INCREMENT PRIMARY KEY,
    fbillid BIGINT,
    fbanklogtype VARCHAR(100),
    fpaybillid BIGINT,
    fbankpaystate VARCHAR(50)
);
CREATE TABLE IF NOT EXISTS T_BOTP_BillTracker (
    FSTableId BIGINT,
    FSBillId BIGINT,
    FTTableId BIGINT,
    FTBillId BIGINT
);
