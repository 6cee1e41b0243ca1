-- Stand-in for the farm's web service "A-Bms": the schema and seed of one small farm (database
-- a0008), created in H2 when the stand-in starts. Each group of screens has its own part below.

-- Core: release, farm database, employees and their screen rights ---------------------------
CREATE TABLE app_release(version VARCHAR(20) NOT NULL);
INSERT INTO app_release VALUES ('2.2');

CREATE TABLE farm_db(db_name VARCHAR(20) PRIMARY KEY, db_version CHAR(1) NOT NULL);
INSERT INTO farm_db VALUES ('a0008', 'G');

CREATE TABLE employee(db_name VARCHAR(20), emp_id VARCHAR(10), name VARCHAR(60), password VARCHAR(40),
    PRIMARY KEY(db_name, emp_id));
INSERT INTO employee VALUES ('a0008', 'e0001', 'Ravi Kumar', 'admin1'), ('a0008', 'e0002', 'Suresh Patil', 'staff2'),
    ('a0008', 'e0003', 'Mahesh Rao', 'staff3');

CREATE TABLE employee_right(db_name VARCHAR(20), emp_id VARCHAR(10), screen VARCHAR(40), PRIMARY KEY(db_name, emp_id, screen));
INSERT INTO employee_right SELECT 'a0008', e.emp_id, s.screen FROM (VALUES ('e0001'), ('e0002')) e(emp_id),
    (VALUES ('Mortality'), ('Photo'), ('Feed'), ('Weight'), ('EggsEntry'), ('Medicine'), ('Grading'), ('Reading'),
        ('FuelConsume'), ('Expense'), ('BranchToShedStockTransfer'), ('Usage and Consumption')) s(screen);
INSERT INTO employee_right VALUES ('a0008', 'e0001', 'Dash');

-- Core: branches, sheds and batches (placements), sections with their net birds per sex -------
CREATE TABLE branch(branch_id VARCHAR(5) PRIMARY KEY, name VARCHAR(40));
INSERT INTO branch VALUES ('BR001', 'Main Farm'), ('BR002', 'Hill Farm');

-- label is the shed/batch name the screens show and send back; grower batches are fed per line.
CREATE TABLE placement(placement_id INT PRIMARY KEY, branch_id VARCHAR(5), shed_name VARCHAR(20),
    batch_name VARCHAR(20), label VARCHAR(40) UNIQUE, breed VARCHAR(30), grower BOOLEAN, laying BOOLEAN,
    placed_on DATE, open_female INT, open_male INT);
INSERT INTO placement VALUES
    (101, 'BR001', 'Shed1', 'B01', 'Shed1/B01', 'Cobb 500', FALSE, TRUE, DATEADD('DAY', -280, CURRENT_DATE), 450, 60),
    (102, 'BR001', 'Shed2', 'G01', 'Shed2/G01', 'Cobb 500', TRUE, FALSE, DATEADD('DAY', -35, CURRENT_DATE), 800, 100),
    (103, 'BR002', 'Shed3', 'B03', 'Shed3/B03', 'Ross 308', FALSE, TRUE, DATEADD('DAY', -300, CURRENT_DATE), 300, 0);

-- A section is a part of a shed (a line for grower batches); sub is NULL where it has none.
CREATE TABLE section(placement_id INT, sex VARCHAR(6), name VARCHAR(10), sub VARCHAR(10), net_birds INT,
    PRIMARY KEY(placement_id, sex, name));
INSERT INTO section VALUES (101, 'Female', 'A', NULL, 250), (101, 'Female', 'B', '2', 200), (101, 'Male', 'A', NULL, 60),
    (102, 'Female', 'L1', NULL, 400), (102, 'Female', 'L2', NULL, 400), (102, 'Male', 'L1', NULL, 100),
    (103, 'Female', 'A', NULL, 300);

-- Core: the daily entries that several screens and the dashboard read -------------------------
CREATE TABLE mort_entry(id INT AUTO_INCREMENT PRIMARY KEY, placement_id INT, entry_date DATE, sex VARCHAR(6),
    section VARCHAR(10), net_birds INT, mortality INT, culls INT, sexing_err INT, runts INT, emp_id VARCHAR(10));
-- Yesterday's entries of 101 and 102 are done; 103's are not.
INSERT INTO mort_entry(placement_id, entry_date, sex, section, net_birds, mortality, culls, sexing_err, runts, emp_id)
    VALUES (101, DATEADD('DAY', -1, CURRENT_DATE), 'Female', 'A', 252, 2, 0, 0, 0, 'e0002'),
    (102, DATEADD('DAY', -1, CURRENT_DATE), 'Female', 'L1', 401, 1, 0, 0, 0, 'e0002');

CREATE TABLE feed_entry(id INT AUTO_INCREMENT PRIMARY KEY, placement_id INT, entry_date DATE, sex VARCHAR(6),
    line VARCHAR(10), feed_id INT, qty DECIMAL(12, 3), emp_id VARCHAR(10));

CREATE TABLE egg_type(egg_type_id INT PRIMARY KEY, name VARCHAR(20));
INSERT INTO egg_type VALUES (1, 'Hatching'), (2, 'Table'), (3, 'Cracked');

CREATE TABLE eggs_entry(id INT AUTO_INCREMENT PRIMARY KEY, placement_id INT, entry_date DATE, entered_at TIMESTAMP,
    section VARCHAR(10), total_eggs INT, egg_weight VARCHAR(12), emp_id VARCHAR(10));
CREATE TABLE eggs_entry_type(eggs_entry_id INT, egg_type_id INT, qty INT);

-- Mortality and culls, mortality photo (Mortality.java) ---------------------------------------


-- Feed entry, weight entry (FeedWeight.java) --------------------------------------------------


-- Eggs entry, generator/meter reading, fuel consumption (EggsReading.java) --------------------
-- Standard egg weight (grams) of a breed from a bird age in weeks on.
CREATE TABLE egg_std_weight(breed VARCHAR(30), from_week INT, std_weight DECIMAL(5, 1), PRIMARY KEY(breed, from_week));
INSERT INTO egg_std_weight VALUES ('Cobb 500', 25, 52.0), ('Cobb 500', 35, 60.5), ('Cobb 500', 45, 63.0),
    ('Ross 308', 25, 53.0), ('Ross 308', 35, 61.0), ('Ross 308', 45, 64.0);

-- Generators (kind G) and meters (kind M) and their readings; the latest reading is the last one.
CREATE TABLE gen_meter(gm_id INT PRIMARY KEY, branch_id VARCHAR(5), name VARCHAR(20), kind CHAR(1));
INSERT INTO gen_meter VALUES (1, 'BR001', 'Gen-1', 'G'), (2, 'BR002', 'Gen-2', 'G'), (3, 'BR001', 'Meter-A', 'M');
CREATE TABLE gen_meter_reading(id INT AUTO_INCREMENT PRIMARY KEY, gm_id INT, reading DECIMAL(14, 2), read_at TIMESTAMP,
    emp_id VARCHAR(10));
INSERT INTO gen_meter_reading(gm_id, reading, read_at, emp_id) VALUES
    (1, 1520.5, DATEADD('DAY', -1, LOCALTIMESTAMP), 'e0002'), (3, 8840, DATEADD('DAY', -1, LOCALTIMESTAMP), 'e0002');

-- Diesel stocks and what generators consumed from them.
CREATE TABLE diesel_stock(stock_id INT PRIMARY KEY, branch_id VARCHAR(5), name VARCHAR(30), available DECIMAL(12, 3));
INSERT INTO diesel_stock VALUES (1, 'BR001', 'Diesel Main Farm', 250), (2, 'BR002', 'Diesel Hill Farm', 80.5);
CREATE TABLE fuel_consumption(id INT AUTO_INCREMENT PRIMARY KEY, stock_id INT, gm_id INT, qty DECIMAL(12, 3),
    consumed_at TIMESTAMP, emp_id VARCHAR(10));


-- Medication, expenses (MedicineExpense.java) -------------------------------------------------


-- Grading, dashboard (GradingDashboard.java) --------------------------------------------------


-- Branch-to-shed stock transfer, usage and consumption (Stock.java) ---------------------------


