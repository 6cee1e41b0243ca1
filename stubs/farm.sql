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
-- Reasons a mortality photo can give; the app adds OTHER (typed text) itself.
CREATE TABLE mort_reason(reason_id INT PRIMARY KEY, name VARCHAR(40));
INSERT INTO mort_reason VALUES (1, 'Disease'), (2, 'Heat stress'), (3, 'Injury');

-- Photo evidence of a batch's day of mortality: daily_id is that day's first mort_entry row; reason_id, or the
-- typed other_reason; each image is a PNG.
CREATE TABLE mort_photo(id INT AUTO_INCREMENT PRIMARY KEY, daily_id INT, reason_id INT, other_reason VARCHAR(100),
    qty INT, emp_id VARCHAR(10), taken_at TIMESTAMP);
CREATE TABLE mort_photo_image(photo_id INT, image_no INT, png VARBINARY(4000000));


-- Feed entry, weight entry (FeedWeight.java) --------------------------------------------------
-- Breed standards from an age in weeks on: feed in Kg per bird a day and body weight in grams per bird.
CREATE TABLE breed_standard(breed VARCHAR(30), age_week INT, female_feed DECIMAL(6, 3), male_feed DECIMAL(6, 3),
    female_wt DECIMAL(8, 2), male_wt DECIMAL(8, 2), PRIMARY KEY(breed, age_week));
INSERT INTO breed_standard VALUES ('Cobb 500', 5, 0.085, 0.095, 1100, 1300), ('Cobb 500', 40, 0.160, 0.140, 3300, 4300),
    ('Ross 308', 42, 0.158, 0.138, 3350, 4400);

-- Feeds in each branch's store with their stock in Kg; kind L layer, G grower (shown after the name).
CREATE TABLE feed(feed_id INT PRIMARY KEY, branch_id VARCHAR(5), name VARCHAR(30), kind CHAR(1), packaging VARCHAR(10),
    stock DECIMAL(12, 3));
INSERT INTO feed VALUES (7, 'BR001', 'Layer Mash', 'L', 'Kg', 500), (8, 'BR001', 'Grower Mash', 'G', 'Kg', 300),
    (9, 'BR002', 'Layer Mash', 'L', 'Kg', 200);

-- Weighings: the total grams of the birds weighed, per sex (and per grade for grower batches).
CREATE TABLE weight_entry(id INT AUTO_INCREMENT PRIMARY KEY, placement_id INT, entry_date DATE, sex VARCHAR(6),
    grade VARCHAR(2), birds INT, weight DECIMAL(12, 2), emp_id VARCHAR(10));
INSERT INTO weight_entry(placement_id, entry_date, sex, grade, birds, weight, emp_id)
    VALUES (101, DATEADD('DAY', -7, CURRENT_DATE), 'Female', NULL, 10, 32000, 'e0002'),
    (101, DATEADD('DAY', -7, CURRENT_DATE), 'Male', NULL, 5, 21000, 'e0002');

-- The grades of grower batches with their birds per sex.
CREATE TABLE weight_grade(placement_id INT, grade VARCHAR(2), female_birds INT, male_birds INT,
    PRIMARY KEY(placement_id, grade));
INSERT INTO weight_grade VALUES (102, 'A', 500, 60), (102, 'B', 300, 40);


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
-- Medication: the factor chart, the medicines and vaccines each branch holds with their unit rules
-- (unit_flag C: a conversion unit, the fraction digits limited by con_length and below con_fact; S: at
-- most no_dec decimals), and the medication records, each of one batch with one or more items.
CREATE TABLE med_factor(factor_id INT PRIMARY KEY, name VARCHAR(30));
INSERT INTO med_factor VALUES (1, 'Per 1000 Birds'), (2, 'Per Litre Water'), (3, 'Per Bird');

CREATE TABLE med_stock(stock_id INT PRIMARY KEY, branch_id VARCHAR(5), name VARCHAR(40), qty DECIMAL(12, 3),
    unit VARCHAR(10), unit_flag CHAR(1), con_length INT, no_dec INT, con_fact VARCHAR(10));
INSERT INTO med_stock VALUES (1, 'BR001', 'Vitamin AD3', 20, 'Litre', 'S', 0, 2, 'Empty'),
    (2, 'BR001', 'Lasota Vaccine', 12, 'Vial', 'C', 3, 0, '1000'),
    (3, 'BR001', 'Amoxy Powder', 5.5, 'Kg', 'S', 0, 3, 'Empty');

CREATE TABLE medication(med_id INT AUTO_INCREMENT PRIMARY KEY, placement_id INT, entry_date DATE, net_birds INT,
    performer_id VARCHAR(10), emp_id VARCHAR(10));
CREATE TABLE medication_item(med_id INT, stock_id INT, factor_id INT, given_to CHAR(1), qty DECIMAL(12, 3));

-- Expenses: parties, expense types (OTHER lets the user add a type), payment modes with their balance
-- (positive: debit, money available), and the expenses saved.
CREATE TABLE expense_party(party_id VARCHAR(5) PRIMARY KEY, name VARCHAR(40));
INSERT INTO expense_party VALUES ('P001', 'Agro Feeds Ltd'), ('P002', 'Agri Vet Traders'), ('P003', 'Balaji Transport');

CREATE TABLE expense_type(expense_type_id INT AUTO_INCREMENT PRIMARY KEY, name VARCHAR(40) UNIQUE);
INSERT INTO expense_type(name) VALUES ('Electricity'), ('Labour Wages'), ('Transport'), ('OTHER');

CREATE TABLE payment_mode(payment_id VARCHAR(5) PRIMARY KEY, name VARCHAR(30), balance DECIMAL(12, 2));
INSERT INTO payment_mode VALUES ('PM01', 'Cash', 25000), ('PM02', 'Bank Current', 150000), ('PM03', 'Card', -1200);

CREATE TABLE expense(id INT AUTO_INCREMENT PRIMARY KEY, entry_date DATE, party_id VARCHAR(5), expense_type_id INT,
    payment_id VARCHAR(5), amount DECIMAL(12, 2), emp_id VARCHAR(10));


-- Grading, dashboard (GradingDashboard.java) --------------------------------------------------
-- Standard body weights (kg) of a breed at an age in weeks; one grading row per grade of a batch's sex.
CREATE TABLE grading_standard(breed VARCHAR(30), age_weeks INT, female_wt DECIMAL(6, 3), male_wt DECIMAL(6, 3),
    PRIMARY KEY(breed, age_weeks));
INSERT INTO grading_standard VALUES ('Cobb 500', 40, 3.45, 4.3), ('Cobb 500', 5, 0.55, 0.68);
CREATE TABLE grading(id INT AUTO_INCREMENT PRIMARY KEY, placement_id INT, sex CHAR(1), grade VARCHAR(2), birds INT,
    avg_wt DECIMAL(8, 3), opening_bal INT, std_wt DECIMAL(6, 3), graded_on DATE, emp_id VARCHAR(10));
-- 102's males are graded.
INSERT INTO grading(placement_id, sex, grade, birds, avg_wt, opening_bal, std_wt, graded_on, emp_id) VALUES
    (102, 'M', 'A', 60, 0.71, 100, 0.68, DATEADD('DAY', -3, CURRENT_DATE), 'e0002'),
    (102, 'M', 'B', 40, 0.62, 100, 0.68, DATEADD('DAY', -3, CURRENT_DATE), 'e0002');

-- Past daily entries that the dashboard reports: mortality, feed and the last seven days of 101's eggs.
INSERT INTO mort_entry(placement_id, entry_date, sex, section, net_birds, mortality, culls, sexing_err, runts, emp_id)
    VALUES (101, DATEADD('DAY', -3, CURRENT_DATE), 'Female', 'A', 256, 2, 0, 0, 0, 'e0002'),
    (101, DATEADD('DAY', -2, CURRENT_DATE), 'Female', 'A', 254, 2, 0, 0, 0, 'e0002'),
    (101, DATEADD('DAY', -2, CURRENT_DATE), 'Male', 'A', 61, 1, 0, 0, 0, 'e0002'),
    (102, DATEADD('DAY', -2, CURRENT_DATE), 'Female', 'L1', 403, 2, 0, 0, 0, 'e0002');
INSERT INTO feed_entry(placement_id, entry_date, sex, line, feed_id, qty, emp_id)
    VALUES (101, DATEADD('DAY', -2, CURRENT_DATE), 'Female', NULL, 7, 72.5, 'e0002'),
    (101, DATEADD('DAY', -1, CURRENT_DATE), 'Female', NULL, 7, 72, 'e0002'),
    (101, DATEADD('DAY', -1, CURRENT_DATE), 'Male', NULL, 7, 9.5, 'e0002'),
    (102, DATEADD('DAY', -1, CURRENT_DATE), 'Female', 'L1', 8, 24, 'e0002');
INSERT INTO eggs_entry(placement_id, entry_date, entered_at, section, total_eggs, egg_weight, emp_id)
    SELECT 101, DATEADD('DAY', -X, CURRENT_DATE), DATEADD('DAY', -X, CURRENT_TIMESTAMP), s.name,
        CASE s.name WHEN 'A' THEN 205 + MOD(X * 7, 11) ELSE 165 + MOD(X * 5, 9) END, '58.5', 'e0002'
    FROM SYSTEM_RANGE(1, 7), (VALUES ('A'), ('B')) s(name);
INSERT INTO eggs_entry_type SELECT e.id, t.egg_type_id, CASE t.name WHEN 'Hatching' THEN e.total_eggs - 9
        WHEN 'Table' THEN 6 ELSE 3 END
    FROM eggs_entry e, egg_type t WHERE e.placement_id = 101 AND e.id NOT IN (SELECT eggs_entry_id FROM eggs_entry_type);

-- Eggs sold: date, egg type, eggs and rate per egg.
CREATE TABLE egg_sale(id INT AUTO_INCREMENT PRIMARY KEY, sale_date DATE, egg_type_id INT, qty INT, rate DECIMAL(8, 2));
INSERT INTO egg_sale(sale_date, egg_type_id, qty, rate) VALUES (CURRENT_DATE, 1, 300, 12),
    (DATEADD('DAY', -3, CURRENT_DATE), 2, 200, 5.5), (DATEADD('MONTH', -1, CURRENT_DATE), 1, 2800, 11.5),
    (DATEADD('MONTH', -1, CURRENT_DATE), 2, 900, 5), (DATEADD('MONTH', -2, CURRENT_DATE), 1, 2600, 11),
    (DATEADD('YEAR', -1, CURRENT_DATE), 1, 2500, 10), (DATEADD('YEAR', -1, CURRENT_DATE), 2, 800, 4.5);

-- Branch-to-shed stock transfer, usage and consumption (Stock.java) ---------------------------
CREATE TABLE godown(godown_id INT PRIMARY KEY, branch_id VARCHAR(5), name VARCHAR(40));
INSERT INTO godown VALUES (11, 'BR001', 'Main Store'), (12, 'BR001', 'Feed Store'), (21, 'BR002', 'Hill Store');

CREATE TABLE item(item_id INT PRIMARY KEY, name VARCHAR(60), description VARCHAR(60), rate DECIMAL(12, 2),
    mrp DECIMAL(12, 2), brand VARCHAR(40), spec_id INT, specification VARCHAR(40));
INSERT INTO item VALUES (5, 'Layer Mash', 'Layer feed', 32.50, 35.00, 'Godrej Agrovet', 1, '50 Kg Bag'),
    (7, 'Vitamin AD3', 'Water soluble vitamin', 120.00, 135.00, 'Venky', 2, '1 Ltr Bottle'),
    (9, 'Lime Powder', 'Shed disinfection', 8.00, 10.00, 'Local', 3, '25 Kg Bag');

-- One stock record per godown and item, with the batch it came in.
CREATE TABLE stock(stock_id INT PRIMARY KEY, godown_id INT, item_id INT, qty DECIMAL(12, 3), mfg_date DATE,
    batch_no VARCHAR(20), exp_date DATE, UNIQUE(godown_id, item_id));
INSERT INTO stock VALUES
    (1, 11, 5, 500, DATEADD('DAY', -20, CURRENT_DATE), 'LM2401', DATEADD('DAY', 160, CURRENT_DATE)),
    (2, 12, 5, 200, DATEADD('DAY', -10, CURRENT_DATE), 'LM2402', DATEADD('DAY', 170, CURRENT_DATE)),
    (3, 11, 9, 100, DATEADD('DAY', -60, CURRENT_DATE), 'LP0117', DATEADD('DAY', 300, CURRENT_DATE)),
    (4, 11, 7, 20, DATEADD('DAY', -30, CURRENT_DATE), 'VA0310', DATEADD('DAY', 330, CURRENT_DATE)),
    (5, 21, 9, 40, DATEADD('DAY', -90, CURRENT_DATE), 'LP0098', DATEADD('DAY', 270, CURRENT_DATE));

-- Stock issued from a godown's stock record to a shed (placement.shed_name).
CREATE TABLE shed_stock(id INT AUTO_INCREMENT PRIMARY KEY, shed_name VARCHAR(20), item_id INT, stock_id INT,
    qty DECIMAL(12, 3), emp_id VARCHAR(10), issued_at TIMESTAMP);

-- Branch stock used or consumed by an employee (used_by); amount is qty x the item's rate.
CREATE TABLE usage_consumption(id INT AUTO_INCREMENT PRIMARY KEY, emp_id VARCHAR(10), stock_type VARCHAR(5),
    narration VARCHAR(200), godown_id INT, item_id INT, qty DECIMAL(12, 3), amount DECIMAL(12, 2),
    used_by VARCHAR(10), remark VARCHAR(100), entered_at TIMESTAMP);
