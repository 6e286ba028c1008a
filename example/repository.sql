-- Seed script of the stand-in repository (see stubs/): users, the application object that the
-- logon checks, the folder tree with documents of both program ids, and their translations.
INSERT INTO USERS (ID, NAME, PASSWORD, PASSWORD_EXPIRY) VALUES
    (1, 'alice', 'secret', DATE '2099-12-31'),
    (2, 'bob', 'expired', DATE '2020-01-01');

INSERT INTO OBJECTS (ID, CUID, NAME, PARENT_ID, PROG_ID, KIND, OBJECT_TYPE, DESCRIPTION, OWNER_ID) VALUES
    (4, 'AeHuywedXKRPl6V1sOVZNtA', 'Application', 0, 'CrystalEnterprise.AppObject', 'AppObject', 0, '', NULL),
    (18, 'AUserFolders0000000018', 'User Folders', 0, 'CrystalEnterprise.Folder', 'Folder', 1, '', NULL),
    (23, 'APublicFolders00000023', 'Public Folders', 0, 'CrystalEnterprise.Folder', 'Folder', 1, '', NULL),
    (30, 'AArchive00000000000030', 'Archive', 0, 'CrystalEnterprise.Folder', 'Folder', 1, 'Old reports', NULL),
    (48, 'AInbox000000000000048', 'Inbox', 0, 'CrystalEnterprise.Folder', 'Folder', 1, '', NULL),
    (100, 'ASales0000000000000100', 'Sales', 23, 'CrystalEnterprise.Folder', 'Folder', 1, 'Sales reports', 1),
    (101, 'AEast00000000000000101', 'East', 100, 'CrystalEnterprise.Folder', 'Folder', 1, '', 1),
    (102, 'AMarketing000000000102', 'Marketing', 23, 'CrystalEnterprise.Folder', 'Folder', 1, '', 1),
    (200, 'ARevenue00000000000200', 'Revenue', 100, 'CrystalEnterprise.Webi', 'Webi', 3, 'Revenue by quarter', 1),
    (201, 'ABudget000000000000201', 'Budget.xlsx', 101, 'CrystalEnterprise.Excel', 'Excel', 5, '', 1),
    (202, 'AForecast0000000000202', 'Forecast.xls', 101, 'CrystalEnterprise.Excel', 'Excel', 5, '', 2),
    (203, 'ANotes00000000000000203', 'Notes', 101, 'CrystalEnterprise.Excel', 'Excel', 5, 'Neither extension', 1),
    (204, 'AManual0000000000000204', 'Manual.pdf', 100, 'CrystalEnterprise.Pdf', 'Pdf', 7, '', 1),
    (205, 'AMargins000000000000205', 'Margins', 101, 'CrystalEnterprise.Webi', 'Webi', 3, '', 2),
    (300, 'AAliceFavorites00000300', 'alice', 18, 'CrystalEnterprise.FavoritesFolder', 'FavoritesFolder', 1, '', 1),
    (301, 'ABobFavorites0000000301', 'bob', 18, 'CrystalEnterprise.FavoritesFolder', 'FavoritesFolder', 1, '', 2),
    (302, 'ADraft00000000000000302', 'Draft', 300, 'CrystalEnterprise.Webi', 'Webi', 3, '', 1),
    (400, 'AAliceInbox0000000000400', 'alice', 48, 'CrystalEnterprise.Inbox', 'Inbox', 1, '', 1),
    (401, 'ABobInbox000000000000401', 'bob', 48, 'CrystalEnterprise.Inbox', 'Inbox', 1, '', 2),
    (402, 'AReview00000000000000402', 'Review.xls', 400, 'CrystalEnterprise.Excel', 'Excel', 5, '', 2),
    (500, 'AOld000000000000000000500', 'Old', 30, 'CrystalEnterprise.Webi', 'Webi', 3, '', 1);

-- Old (500) has no translations: its extraction fails.
INSERT INTO TRANSLATIONS (CUID, CONTENT) VALUES
    ('ARevenue00000000000200', '<xliff version="1.2"><file original="Revenue" source-language="en" target-language="de"><body><trans-unit id="1"><source>Revenue</source><target>Umsatz</target></trans-unit></body></file></xliff>'),
    ('ABudget000000000000201', '<xliff version="1.2"><file original="Budget" source-language="en" target-language="fr"><body><trans-unit id="1"><source>Budget</source><target>Budget</target></trans-unit></body></file></xliff>'),
    ('AForecast0000000000202', '<xliff version="1.2"><file original="Forecast" source-language="en" target-language="fr"><body><trans-unit id="1"><source>Forecast</source><target>Prévision</target></trans-unit></body></file></xliff>'),
    ('AMargins000000000000205', '<xliff version="1.2"><file original="Margins" source-language="en" target-language="de"><body><trans-unit id="1"><source>Margin</source><target>Marge</target></trans-unit></body></file></xliff>'),
    ('ADraft00000000000000302', '<xliff version="1.2"><file original="Draft" source-language="en" target-language="es"><body><trans-unit id="1"><source>Draft</source><target>Borrador</target></trans-unit></body></file></xliff>'),
    ('AReview00000000000000402', '<xliff version="1.2"><file original="Review" source-language="en" target-language="it"><body><trans-unit id="1"><source>Review</source><target>Revisione</target></trans-unit></body></file></xliff>');
