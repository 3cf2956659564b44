-- Schema and seed data of the server replacement (stubs/server/stub/ApiServer.java).
-- Every statement ends with ';' at the end of its line.

-- Activation codes and the key each one hands out.
CREATE TABLE Codes (Code TEXT PRIMARY KEY, SecretKey TEXT NOT NULL);
CREATE TABLE Users (UserName TEXT PRIMARY KEY, UserPassword TEXT NOT NULL, SecretKey TEXT NOT NULL);
-- The tables a user sees on Home, with the rights (ADD;EDIT;DELETE;) and the long-press link template.
CREATE TABLE UserViews (UserName TEXT NOT NULL, ViewName TEXT NOT NULL, Label TEXT NOT NULL, Rights TEXT NOT NULL, Link TEXT, Pos INTEGER NOT NULL);
-- Sub-tables of a view: rows of SubView whose SubColumn equals the main row's Field.
CREATE TABLE SubTables (ViewName TEXT NOT NULL, Pos INTEGER NOT NULL, Button TEXT NOT NULL, SubView TEXT NOT NULL, SubColumn TEXT NOT NULL, MainColumn TEXT NOT NULL, Field TEXT NOT NULL);
-- Column headers of the views.
CREATE TABLE Titles (ViewName TEXT NOT NULL, ColumnName TEXT NOT NULL, Title TEXT NOT NULL);
-- Every POST that the app makes; its ID keys the answers that the GETs fetch.
CREATE TABLE Requests (ID INTEGER PRIMARY KEY AUTOINCREMENT, UserName TEXT NOT NULL, Path TEXT NOT NULL, ServerString TEXT, OrderField TEXT);

CREATE TABLE tblClients (ID INTEGER PRIMARY KEY, NAME TEXT, CITY TEXT, SINCE DATE, DISCOUNT REAL);
CREATE TABLE tblOrders (ID INTEGER PRIMARY KEY, CLIENT TEXT, ODATE DATE, TOTAL REAL, PAID BOOLEAN);
CREATE TABLE tblItems (ID INTEGER PRIMARY KEY, ORDER_ID INTEGER, NAME TEXT, QTY INTEGER);
CREATE TABLE tblPayments (ID INTEGER PRIMARY KEY, ORDER_ID INTEGER, PDATE DATE, AMOUNT REAL, CONFIRMED BOOLEAN);
CREATE VIEW qdfClients AS SELECT ID, NAME, CITY, SINCE, DISCOUNT FROM tblClients ORDER BY ID;
CREATE VIEW qdfOrders AS SELECT ID, CLIENT, ODATE, TOTAL, PAID FROM tblOrders ORDER BY ID;
CREATE VIEW qdfItems AS SELECT ID, ORDER_ID, NAME, QTY FROM tblItems ORDER BY ID;
CREATE VIEW qdfPayments AS SELECT ID, ORDER_ID, PDATE, AMOUNT, CONFIRMED FROM tblPayments ORDER BY ID;

INSERT INTO Codes VALUES ('TOTAL-2024', 'b3f9c1d7e2');
INSERT INTO Users VALUES ('ivanov', 'secret', 'b3f9c1d7e2');
INSERT INTO UserViews VALUES ('ivanov', 'qdfOrders', 'Заказы', 'ADD;EDIT;DELETE;', 'https://example.org/order?id=<ID>', 1);
INSERT INTO UserViews VALUES ('ivanov', 'qdfClients', 'Клиенты', 'ADD;', NULL, 2);
INSERT INTO SubTables VALUES ('qdfOrders', 1, 'Позиции', 'qdfItems', 'ORDER_ID', 'ID', 'ID');
INSERT INTO SubTables VALUES ('qdfOrders', 2, 'Оплаты', 'qdfPayments', 'ORDER_ID', 'ID', 'ID');
INSERT INTO SubTables VALUES ('qdfClients', 1, 'Заказы', 'qdfOrders', 'CLIENT', 'NAME', 'NAME');
INSERT INTO Titles VALUES ('qdfClients', 'ID', '№'), ('qdfClients', 'NAME', 'Название'), ('qdfClients', 'CITY', 'Город'), ('qdfClients', 'SINCE', 'Дата первого договора на поставку с этим клиентом'), ('qdfClients', 'DISCOUNT', 'Скидка');
INSERT INTO Titles VALUES ('qdfOrders', 'ID', 'Код'), ('qdfOrders', 'CLIENT', 'Клиент'), ('qdfOrders', 'ODATE', 'Дата'), ('qdfOrders', 'TOTAL', 'Сумма'), ('qdfOrders', 'PAID', 'Оплачен');
INSERT INTO Titles VALUES ('qdfItems', 'ID', 'Код'), ('qdfItems', 'ORDER_ID', 'Заказ'), ('qdfItems', 'NAME', 'Товар'), ('qdfItems', 'QTY', 'Количество');
INSERT INTO Titles VALUES ('qdfPayments', 'ID', 'Код'), ('qdfPayments', 'ORDER_ID', 'Заказ'), ('qdfPayments', 'PDATE', 'Дата'), ('qdfPayments', 'AMOUNT', 'Сумма'), ('qdfPayments', 'CONFIRMED', 'Подтверждена');

INSERT INTO tblClients VALUES (1, 'Иванов', 'Москва', '2020-03-01', 5), (2, 'Петров', 'Казань', '2021-05-17', 0), (3, 'Сидорова', 'Томск', '2022-09-30', 2.5), (4, 'Кузнецов', 'Омск', '2023-11-04', 10);
WITH RECURSIVE n(i) AS (SELECT 1 UNION ALL SELECT i + 1 FROM n WHERE i < 250) INSERT INTO tblOrders SELECT i, (SELECT NAME FROM tblClients WHERE ID = 1 + i % 4), date('2026-01-01', '+' || i || ' days'), i * 12.5, i % 2 FROM n;
INSERT INTO tblItems SELECT 2 * ID - 1, ID, 'Бумага', ID % 7 + 1 FROM tblOrders;
INSERT INTO tblItems SELECT 2 * ID, ID, 'Картридж', 1 FROM tblOrders;
INSERT INTO tblPayments SELECT ID, ID, ODATE, TOTAL, PAID FROM tblOrders;
