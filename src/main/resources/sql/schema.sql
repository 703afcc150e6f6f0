-- The tables of the web app (MariaDB 10.11). Loaded into an empty database by the start command and the tests.

-- 金额单位: 分
CREATE TABLE ad_account (
	id BIGINT NOT NULL AUTO_INCREMENT,
	orgcode VARCHAR(64) NOT NULL,
	totalrevenue BIGINT NOT NULL DEFAULT 0,
	totalspend BIGINT NOT NULL DEFAULT 0,
	balance BIGINT NOT NULL DEFAULT 0,
	ctime DATETIME,
	utime DATETIME,
	PRIMARY KEY (id),
	UNIQUE KEY uk_ad_account_orgcode (orgcode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE ad_material (
	id BIGINT NOT NULL AUTO_INCREMENT,
	orgcode VARCHAR(64),
	title VARCHAR(128),
	introduction VARCHAR(512),
	url VARCHAR(512),
	playnum INT NOT NULL DEFAULT 0,
	price INT NOT NULL DEFAULT 0,
	tag INT NOT NULL DEFAULT 0,
	template_ad_contentid BIGINT,
	templateid VARCHAR(32),
	status VARCHAR(8),
	ctime DATETIME,
	utime DATETIME,
	PRIMARY KEY (id),
	KEY idx_am_orgcode (orgcode),
	KEY idx_am_content (template_ad_contentid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 广告账户每日收支, 金额单位: 分
CREATE TABLE ad_user_expense (
	id BIGINT NOT NULL AUTO_INCREMENT,
	orgcode VARCHAR(64) NOT NULL,
	expensedate DATE NOT NULL,
	adrevenue BIGINT NOT NULL DEFAULT 0,
	photorevenue BIGINT NOT NULL DEFAULT 0,
	outamount BIGINT NOT NULL DEFAULT 0,
	balance BIGINT NOT NULL DEFAULT 0,
	ctime DATETIME,
	PRIMARY KEY (id),
	KEY idx_aue_org_date (orgcode, expensedate)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 精准扫码打印数据, 按 openid 分表 adv_spre_print_0..4
CREATE TABLE adv_spre_print_0 (
	id BIGINT NOT NULL AUTO_INCREMENT,
	agentid VARCHAR(64),
	devicecode VARCHAR(32),
	openid VARCHAR(64) NOT NULL,
	cmp INT NOT NULL DEFAULT 0,
	ctime DATETIME,
	utime DATETIME,
	PRIMARY KEY (id),
	UNIQUE KEY uk_adv_spre_print_openid (openid),
	KEY idx_adv_spre_print_utime (utime)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
CREATE TABLE adv_spre_print_1 LIKE adv_spre_print_0;
CREATE TABLE adv_spre_print_2 LIKE adv_spre_print_0;
CREATE TABLE adv_spre_print_3 LIKE adv_spre_print_0;
CREATE TABLE adv_spre_print_4 LIKE adv_spre_print_0;

-- 广告主表与子表: 子条目 mainid 指向主条目
CREATE TABLE advert (
	id BIGINT NOT NULL AUTO_INCREMENT,
	mainid BIGINT,
	mutp BIGINT NOT NULL DEFAULT 0,
	orgcode VARCHAR(64),
	title VARCHAR(255),
	content TEXT,
	picurl VARCHAR(512),
	url VARCHAR(512),
	ctime DATETIME,
	utime DATETIME,
	PRIMARY KEY (id),
	KEY idx_advert_orgcode (orgcode),
	KEY idx_advert_mainid (mainid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE advert_index (
	id BIGINT NOT NULL AUTO_INCREMENT,
	advid BIGINT NOT NULL,
	wxid BIGINT NOT NULL DEFAULT 0,
	sort INT NOT NULL DEFAULT 0,
	ctime DATETIME,
	PRIMARY KEY (id),
	KEY idx_advind_advid (advid),
	KEY idx_advind_wxid (wxid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE advert_limit (
	id BIGINT NOT NULL AUTO_INCREMENT,
	wxid BIGINT NOT NULL,
	ctime DATETIME,
	PRIMARY KEY (id),
	KEY idx_advlimit_wxid (wxid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE alarm_msg (
	id BIGINT NOT NULL AUTO_INCREMENT,
	msg VARCHAR(1000),
	errorcode VARCHAR(64),
	status INT NOT NULL DEFAULT 0,
	handler VARCHAR(64),
	ctime DATETIME,
	utime DATETIME,
	PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE alarm_related_device (
	id BIGINT NOT NULL AUTO_INCREMENT,
	orgcode VARCHAR(64) NOT NULL,
	devicecode VARCHAR(32) NOT NULL,
	ctime DATETIME,
	PRIMARY KEY (id),
	UNIQUE KEY uk_alarm_related_device (orgcode, devicecode),
	KEY idx_alarm_related_device_devicecode (devicecode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 安卓终端上报的错误提示信息, status 0 未处理
CREATE TABLE android_error_message (
	id BIGINT NOT NULL AUTO_INCREMENT,
	message TEXT,
	status INT NOT NULL DEFAULT 0,
	ctime DATETIME,
	PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE coupon (
	id BIGINT NOT NULL AUTO_INCREMENT,
	cardtype VARCHAR(32),
	cardid VARCHAR(64) NOT NULL,
	logo VARCHAR(512),
	name VARCHAR(128),
	validate_start BIGINT NOT NULL DEFAULT 0,
	validate_end BIGINT NOT NULL DEFAULT 0,
	validate_type INT NOT NULL DEFAULT 0,
	validate_str VARCHAR(128),
	qrcodeaddr VARCHAR(512),
	orgcode VARCHAR(64),
	stock INT NOT NULL DEFAULT 0,
	bstatus INT NOT NULL DEFAULT 0,
	assignnum INT NOT NULL DEFAULT 0,
	delnum INT NOT NULL DEFAULT 0,
	consumenum INT NOT NULL DEFAULT 0,
	wxid BIGINT NOT NULL DEFAULT 0,
	pushtype VARCHAR(16),
	local_logurl VARCHAR(512),
	ctime DATETIME,
	utime DATETIME,
	PRIMARY KEY (id),
	UNIQUE KEY uk_coupon_cardid (cardid),
	KEY idx_coupon_orgcode (orgcode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE customer (
	id BIGINT NOT NULL AUTO_INCREMENT,
	customerid VARCHAR(64) NOT NULL,
	weixinid BIGINT NOT NULL DEFAULT 0,
	lat VARCHAR(32),
	lng VARCHAR(32),
	ctime DATETIME,
	utime DATETIME,
	PRIMARY KEY (id),
	UNIQUE KEY uk_customer_customerid (customerid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE device (
	id BIGINT NOT NULL AUTO_INCREMENT,
	mac VARCHAR(64),
	mac2 VARCHAR(64),
	imei VARCHAR(64),
	android_id VARCHAR(64),
	sysversion VARCHAR(64),
	appversion VARCHAR(64),
	producerorgid VARCHAR(32),
	producerorgindex INT NOT NULL DEFAULT 0,
	devicecode VARCHAR(32) NOT NULL,
	printertypeid VARCHAR(16),
	monitortypeid VARCHAR(16),
	orgindex INT NOT NULL DEFAULT 0,
	locale VARCHAR(16),
	versionprogramid BIGINT,
	versionwebid BIGINT,
	adverttemplateid VARCHAR(32),
	templatecontentid BIGINT NOT NULL DEFAULT 0,
	templatestatus VARCHAR(8),
	mainweixinid BIGINT,
	memo VARCHAR(500),
	isprintlimit VARCHAR(8),
	printedtotal BIGINT NOT NULL DEFAULT 0,
	orgcode VARCHAR(64),
	owner VARCHAR(64) COMMENT '经销商, 空为未分配',
	cost INT NOT NULL DEFAULT 0,
	printcode VARCHAR(16),
	devicetype VARCHAR(8),
	ostype VARCHAR(16),
	devicestatus INT NOT NULL DEFAULT 1 COMMENT '0在线 1离线',
	printerstatus INT NOT NULL DEFAULT 0,
	devicetypeid INT NOT NULL DEFAULT 0,
	touch INT NOT NULL DEFAULT 0,
	coinsflag VARCHAR(8),
	coinscom INT NOT NULL DEFAULT 0,
	onlinetime INT NOT NULL DEFAULT 0,
	cost_online INT NOT NULL DEFAULT 0,
	wcpay INT NOT NULL DEFAULT 0,
	printcategory VARCHAR(32),
	imageduration INT NOT NULL DEFAULT 0,
	qrcode VARCHAR(255),
	location VARCHAR(255),
	city VARCHAR(64),
	province VARCHAR(64),
	district VARCHAR(64),
	lng VARCHAR(32),
	lat VARCHAR(32),
	jpush_regid VARCHAR(64),
	jpush_alias VARCHAR(64),
	jpush_tag VARCHAR(64),
	devicepwd VARCHAR(64),
	alarmnum INT NOT NULL DEFAULT 0,
	alarmmsgid BIGINT NOT NULL DEFAULT 0,
	printtestid BIGINT NOT NULL DEFAULT 0,
	usea4 VARCHAR(8),
	a4rotate VARCHAR(8),
	extad VARCHAR(255),
	coinspayflag VARCHAR(8),
	ticketflag VARCHAR(8),
	enableshowlocation INT NOT NULL DEFAULT 0,
	extflag INT NOT NULL DEFAULT 0,
	teamviewer VARCHAR(64),
	modleflag VARCHAR(16),
	sleeptime VARCHAR(16),
	inleaderdevicecode VARCHAR(64),
	ctime DATETIME,
	utime DATETIME,
	PRIMARY KEY (id),
	UNIQUE KEY uk_device_devicecode (devicecode),
	KEY idx_device_orgcode (orgcode),
	KEY idx_device_owner (owner),
	KEY idx_device_printcode (printcode),
	KEY idx_device_mainweixinid (mainweixinid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 设备上广告每天的播放在线时长(分钟)
CREATE TABLE device_ad_online_time (
	id BIGINT NOT NULL AUTO_INCREMENT,
	deviceid BIGINT NOT NULL,
	adid BIGINT NOT NULL,
	templateid BIGINT NOT NULL DEFAULT 0,
	orgcode VARCHAR(64),
	onlinetime INT NOT NULL DEFAULT 0,
	playdate DATE NOT NULL,
	ctime DATETIME,
	utime DATETIME,
	PRIMARY KEY (id),
	UNIQUE KEY uk_device_ad_online_time (deviceid, adid, playdate)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 设备选择的广告中心广告; status: 1 投放中, 0 已停止
CREATE TABLE device_advert (
	id BIGINT NOT NULL AUTO_INCREMENT,
	deviceid BIGINT NOT NULL,
	ad_materialid BIGINT NOT NULL,
	template_ad_contentid BIGINT NOT NULL DEFAULT 0,
	orgcode VARCHAR(64),
	status VARCHAR(8) NOT NULL DEFAULT '1',
	ctime DATETIME,
	utime DATETIME,
	PRIMARY KEY (id),
	KEY idx_da_deviceid (deviceid),
	KEY idx_da_material (ad_materialid),
	KEY idx_da_content (template_ad_contentid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE device_advert_content (
	id BIGINT NOT NULL AUTO_INCREMENT,
	orgid VARCHAR(64),
	templateid VARCHAR(32),
	name VARCHAR(128),
	logourl TEXT,
	backgroundurls TEXT,
	mainurls TEXT,
	lefturls TEXT,
	centerurls TEXT,
	righturls TEXT,
	bottomurls TEXT,
	newplayurls TEXT,
	isused VARCHAR(8),
	defaultface INT NOT NULL DEFAULT 0,
	touchurl VARCHAR(512),
	ddtouchurl VARCHAR(512),
	customtempurl VARCHAR(512),
	deviceid BIGINT,
	adid BIGINT,
	qrcode VARCHAR(512),
	ctime DATETIME,
	utime DATETIME,
	PRIMARY KEY (id),
	KEY idx_dac_orgid (orgid),
	KEY idx_dac_template_device (templateid, deviceid),
	KEY idx_dac_adid (adid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 设备当前使用的模板资源
CREATE TABLE device_advert_current (
	deviceid BIGINT NOT NULL,
	templateid VARCHAR(32),
	advert_content_id INT NOT NULL DEFAULT 0,
	logourl TEXT,
	backgroundurls TEXT,
	mainurls TEXT,
	lefturls TEXT,
	centerurls TEXT,
	righturls TEXT,
	bottomurls TEXT,
	newplayurls TEXT,
	touchurl VARCHAR(512),
	ddtouchurl VARCHAR(512),
	customtempurl VARCHAR(512),
	qrcode VARCHAR(512),
	ctime DATETIME,
	utime DATETIME,
	PRIMARY KEY (deviceid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 运营人员(operid)与设备的绑定, orgid 为绑定时的上级机构
CREATE TABLE device_oper (
	id BIGINT NOT NULL AUTO_INCREMENT,
	orgid VARCHAR(64),
	operid VARCHAR(64) NOT NULL,
	devicecode VARCHAR(32) NOT NULL,
	device_id BIGINT,
	ctime DATETIME,
	PRIMARY KEY (id),
	UNIQUE KEY uk_device_oper (operid, devicecode),
	KEY idx_device_oper_devicecode (devicecode),
	KEY idx_device_oper_orgid (orgid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE device_pay_policy (
	id VARCHAR(64) NOT NULL,
	deviceid BIGINT NOT NULL,
	money INT NOT NULL DEFAULT 0,
	paper INT NOT NULL DEFAULT 0,
	ctime DATETIME,
	utime DATETIME,
	PRIMARY KEY (id),
	KEY idx_device_pay_policy_deviceid (deviceid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 打印机类型, id = device.printertypeid
CREATE TABLE device_printer_type (
	id VARCHAR(16) NOT NULL,
	name VARCHAR(64),
	ctime DATETIME,
	PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 设备扩展信息: runtime "HH:mm-HH:mm", monitorphones 逗号分隔
CREATE TABLE device_pro (
	deviceid BIGINT NOT NULL,
	devicecode VARCHAR(32),
	runtime VARCHAR(16),
	monitorphones VARCHAR(512),
	lng VARCHAR(32),
	lat VARCHAR(32),
	shopbusiness VARCHAR(64),
	shoptype VARCHAR(64),
	ctime DATETIME,
	utime DATETIME,
	PRIMARY KEY (deviceid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 设备与被分配人的回收关系; status 0 当前, 1 已回收
CREATE TABLE device_relation (
	id BIGINT NOT NULL AUTO_INCREMENT,
	recyclecode VARCHAR(64),
	deviceid BIGINT,
	devicecode VARCHAR(32),
	status INT NOT NULL DEFAULT 0,
	ctime DATETIME,
	utime DATETIME,
	PRIMARY KEY (id),
	KEY idx_device_relation_devicecode (devicecode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 设备状态时段记录: devicestatus 0 正常, 1 离线, 其他 故障; ctime 时段开始, utime 最近一次确认; netexcep 1 = 服务端网络异常期间的记录
CREATE TABLE device_status (
	id BIGINT NOT NULL AUTO_INCREMENT,
	deviceid BIGINT NOT NULL,
	devicecode VARCHAR(32),
	devicestatus INT NOT NULL DEFAULT 0,
	errorcode VARCHAR(255),
	netexcep TINYINT NOT NULL DEFAULT 0,
	ctime DATETIME,
	utime DATETIME,
	PRIMARY KEY (id),
	KEY idx_device_status_deviceid (deviceid, id),
	KEY idx_device_status_utime (utime)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE equip_alarm (
	id BIGINT NOT NULL AUTO_INCREMENT,
	wxid BIGINT NOT NULL DEFAULT 0,
	nike VARCHAR(128),
	orgcode VARCHAR(64),
	phone VARCHAR(32),
	email VARCHAR(128),
	ctime DATETIME,
	utime DATETIME,
	PRIMARY KEY (id),
	KEY idx_equip_alarm_orgcode (orgcode),
	KEY idx_equip_alarm_wxid (wxid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE ip_data (
	id BIGINT NOT NULL AUTO_INCREMENT,
	ip VARCHAR(64) NOT NULL,
	tp VARCHAR(16),
	status VARCHAR(8) NOT NULL DEFAULT '1',
	ctime DATETIME,
	utime DATETIME,
	PRIMARY KEY (id),
	UNIQUE KEY uk_ip_data_ip_tp (ip, tp)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE keyword (
	id BIGINT NOT NULL AUTO_INCREMENT,
	keyword VARCHAR(64),
	type VARCHAR(16),
	content VARCHAR(1024),
	materialid BIGINT,
	orgcode VARCHAR(64),
	isopen VARCHAR(8),
	ctime DATETIME,
	utime DATETIME,
	PRIMARY KEY (id),
	KEY idx_keyword_orgcode (orgcode),
	KEY idx_keyword_materialid (materialid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE locale (
	id BIGINT NOT NULL AUTO_INCREMENT,
	language VARCHAR(16) NOT NULL,
	name VARCHAR(64),
	PRIMARY KEY (id),
	UNIQUE KEY uk_locale_language (language)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE logdata_amount (
	id BIGINT NOT NULL AUTO_INCREMENT,
	methodget BIGINT NOT NULL DEFAULT 0,
	methodpost BIGINT NOT NULL DEFAULT 0,
	aes BIGINT NOT NULL DEFAULT 0,
	notaes BIGINT NOT NULL DEFAULT 0,
	subscribe BIGINT NOT NULL DEFAULT 0,
	unsubscribe BIGINT NOT NULL DEFAULT 0,
	scan BIGINT NOT NULL DEFAULT 0,
	location BIGINT NOT NULL DEFAULT 0,
	click BIGINT NOT NULL DEFAULT 0,
	view BIGINT NOT NULL DEFAULT 0,
	notcheckcard BIGINT NOT NULL DEFAULT 0,
	checkcard BIGINT NOT NULL DEFAULT 0,
	getcard BIGINT NOT NULL DEFAULT 0,
	delcard BIGINT NOT NULL DEFAULT 0,
	viewcard BIGINT NOT NULL DEFAULT 0,
	consumecard BIGINT NOT NULL DEFAULT 0,
	sendcard BIGINT NOT NULL DEFAULT 0,
	otherevent BIGINT NOT NULL DEFAULT 0,
	thirdexchange BIGINT NOT NULL DEFAULT 0,
	news BIGINT NOT NULL DEFAULT 0,
	txt BIGINT NOT NULL DEFAULT 0,
	voice BIGINT NOT NULL DEFAULT 0,
	video BIGINT NOT NULL DEFAULT 0,
	shortvideo BIGINT NOT NULL DEFAULT 0,
	paycode BIGINT NOT NULL DEFAULT 0,
	freecode BIGINT NOT NULL DEFAULT 0,
	phstatus3 BIGINT NOT NULL DEFAULT 0,
	phstatus4 BIGINT NOT NULL DEFAULT 0,
	phstatus5 BIGINT NOT NULL DEFAULT 0,
	phstatus6 BIGINT NOT NULL DEFAULT 0,
	phapifree BIGINT NOT NULL DEFAULT 0,
	phapiwxpay BIGINT NOT NULL DEFAULT 0,
	phapicion BIGINT NOT NULL DEFAULT 0,
	phapibatchpay BIGINT NOT NULL DEFAULT 0,
	phfree BIGINT NOT NULL DEFAULT 0,
	phwxpay BIGINT NOT NULL DEFAULT 0,
	phcion BIGINT NOT NULL DEFAULT 0,
	phbatchpay BIGINT NOT NULL DEFAULT 0,
	phdevice BIGINT NOT NULL DEFAULT 0,
	phweb BIGINT NOT NULL DEFAULT 0,
	image BIGINT NOT NULL DEFAULT 0,
	ctime DATETIME,
	utime DATETIME,
	PRIMARY KEY (id),
	KEY idx_logdata_amount_ctime (ctime)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 素材; 多图文的子条目 mainid 指向主条目, 主条目 mainid 为空
CREATE TABLE material (
	id BIGINT NOT NULL AUTO_INCREMENT,
	mainid BIGINT,
	mutp BIGINT NOT NULL DEFAULT 0,
	typeid VARCHAR(16),
	orgcode VARCHAR(64),
	title VARCHAR(255),
	itemurl VARCHAR(512),
	content TEXT,
	url VARCHAR(512),
	groupid VARCHAR(32),
	size VARCHAR(32),
	ctime DATETIME,
	utime DATETIME,
	PRIMARY KEY (id),
	KEY idx_material_orgcode (orgcode, typeid),
	KEY idx_material_mainid (mainid),
	KEY idx_material_itemurl (itemurl(191))
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE month_record (
	id BIGINT NOT NULL AUTO_INCREMENT,
	name VARCHAR(64),
	printcard VARCHAR(64),
	day VARCHAR(32),
	ctime DATETIME,
	PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE online_pay_config (
	wxid BIGINT NOT NULL,
	payservicetype VARCHAR(16) NOT NULL DEFAULT '',
	payserviceid VARCHAR(64),
	payservicekey VARCHAR(128),
	certpath VARCHAR(255),
	ctime DATETIME,
	utime DATETIME,
	PRIMARY KEY (wxid, payservicetype)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE operator_device (
	id BIGINT NOT NULL AUTO_INCREMENT,
	equipalarmid BIGINT NOT NULL,
	devicecode VARCHAR(32) NOT NULL,
	orgcode VARCHAR(64),
	ctime DATETIME,
	utime DATETIME,
	PRIMARY KEY (id),
	KEY idx_operator_device_devicecode (devicecode),
	KEY idx_operator_device_equipalarmid (equipalarmid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE pay_order (
	id BIGINT NOT NULL AUTO_INCREMENT,
	orderid VARCHAR(64) NOT NULL,
	payservertype VARCHAR(16),
	payserverorderid VARCHAR(64),
	payservermchid VARCHAR(64),
	payservermchuser VARCHAR(64),
	orderfee INT NOT NULL DEFAULT 0,
	paytime DATETIME,
	orderstatus VARCHAR(16),
	orderownerid VARCHAR(64),
	crosspayopenid VARCHAR(64),
	crosspayappid VARCHAR(64),
	crosspayweixinname VARCHAR(128),
	srcweixinname VARCHAR(128),
	orderdesc VARCHAR(255),
	callbackurl VARCHAR(500),
	callertype VARCHAR(32),
	callerrecordid VARCHAR(64),
	callerdata VARCHAR(1000),
	refundorderid VARCHAR(64),
	refunduser VARCHAR(64),
	refundcomment VARCHAR(500),
	refundphone VARCHAR(32),
	refundapplyadmin VARCHAR(64),
	userloginname VARCHAR(64),
	devicecode VARCHAR(32),
	owner VARCHAR(64),
	orgcode VARCHAR(64),
	ctime DATETIME,
	utime DATETIME,
	PRIMARY KEY (id),
	UNIQUE KEY uk_pay_order_orderid (orderid),
	KEY idx_pay_order_mchuser (payservermchuser),
	KEY idx_pay_order_orgcode (orgcode),
	KEY idx_pay_order_ctime (ctime)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- isdefault: '1' 默认相框; isdelete: 1 已删除(共享相框只做标记)
CREATE TABLE photo_frame (
	id BIGINT NOT NULL AUTO_INCREMENT,
	orgcode VARCHAR(64) NOT NULL,
	serialnum INT NOT NULL DEFAULT 0,
	heat INT NOT NULL DEFAULT 0,
	isshare INT NOT NULL DEFAULT 0,
	path VARCHAR(512),
	thumbnailpath VARCHAR(512),
	issharespace INT NOT NULL DEFAULT 0,
	isdelete INT NOT NULL DEFAULT 0,
	isdefault VARCHAR(1) NOT NULL DEFAULT '0',
	ctime DATETIME,
	utime DATETIME,
	PRIMARY KEY (id),
	KEY idx_pf_orgcode (orgcode),
	KEY idx_pf_path (path(191))
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE photo_print_num (
	id BIGINT NOT NULL AUTO_INCREMENT,
	agentid VARCHAR(64),
	devicecode VARCHAR(32),
	photosize INT NOT NULL DEFAULT 0,
	num INT NOT NULL DEFAULT 0,
	ctime DATETIME,
	PRIMARY KEY (id),
	KEY idx_photo_print_num (agentid, ctime),
	KEY idx_photo_print_num_dev (devicecode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- status: 1 未结算, 0 已结算
CREATE TABLE play_advertising_record (
	id BIGINT NOT NULL AUTO_INCREMENT,
	orgcode VARCHAR(64),
	materialid BIGINT NOT NULL DEFAULT 0,
	deviceid BIGINT NOT NULL DEFAULT 0,
	ontime DATETIME,
	offtime DATETIME,
	duration FLOAT NOT NULL DEFAULT 0,
	playdate DATE,
	status INT NOT NULL DEFAULT 1,
	questionmate INT NOT NULL DEFAULT 1,
	playnum INT NOT NULL DEFAULT 0,
	photoplaynum INT NOT NULL DEFAULT 0,
	ctime DATETIME,
	utime DATETIME,
	PRIMARY KEY (id),
	KEY idx_par_orgcode (orgcode),
	KEY idx_par_material (materialid),
	KEY idx_par_status (status)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE print_test_record (
	id BIGINT NOT NULL AUTO_INCREMENT,
	devid BIGINT NOT NULL,
	orgid VARCHAR(64),
	printcode VARCHAR(16),
	reason INT,
	result INT,
	ctime DATETIME,
	utime DATETIME,
	PRIMARY KEY (id),
	KEY idx_print_test_record_devid (devid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE printcode (
	id BIGINT NOT NULL AUTO_INCREMENT,
	deviceid BIGINT NOT NULL,
	printcode VARCHAR(16) NOT NULL,
	ispay CHAR(1) NOT NULL DEFAULT 'N',
	codetype VARCHAR(16),
	paytype VARCHAR(16),
	coincount INT NOT NULL DEFAULT 0,
	weixincount INT NOT NULL DEFAULT 0,
	devicecode VARCHAR(32),
	weixinname VARCHAR(128),
	orgid VARCHAR(64),
	orgname VARCHAR(128),
	weixinid BIGINT,
	customerid VARCHAR(64),
	picurl VARCHAR(500),
	picurltemp VARCHAR(500),
	picurlok VARCHAR(500),
	picurl2 VARCHAR(500),
	picurl2ok VARCHAR(500),
	sourcepic VARCHAR(500),
	diyurl VARCHAR(500),
	voiceurl VARCHAR(500),
	memo VARCHAR(500),
	memo2 VARCHAR(500),
	branchnews VARCHAR(500),
	status VARCHAR(8) NOT NULL DEFAULT '0',
	printtype VARCHAR(32),
	printtime DATETIME,
	orderid VARCHAR(64),
	isremote INT NOT NULL DEFAULT 0,
	fromweb INT NOT NULL DEFAULT 0,
	isshowondev INT,
	expire_time DATETIME,
	photoframe VARCHAR(255),
	specialprint VARCHAR(32),
	ctime DATETIME,
	utime DATETIME,
	PRIMARY KEY (id),
	UNIQUE KEY uk_printcode_dev_code (deviceid, printcode),
	KEY idx_printcode_code (printcode),
	KEY idx_printcode_orderid (orderid),
	KEY idx_printcode_orgid (orgid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE printcode_history (
	id BIGINT NOT NULL AUTO_INCREMENT,
	deviceid BIGINT NOT NULL,
	printcode VARCHAR(16) NOT NULL,
	ispay CHAR(1) NOT NULL DEFAULT 'N',
	codetype VARCHAR(16),
	paytype VARCHAR(16),
	coincount INT NOT NULL DEFAULT 0,
	weixincount INT NOT NULL DEFAULT 0,
	devicecode VARCHAR(32),
	weixinname VARCHAR(128),
	orgid VARCHAR(64),
	orgname VARCHAR(128),
	weixinid BIGINT,
	customerid VARCHAR(64),
	picurl VARCHAR(500),
	picurltemp VARCHAR(500),
	picurlok VARCHAR(500),
	picurl2 VARCHAR(500),
	picurl2ok VARCHAR(500),
	sourcepic VARCHAR(500),
	diyurl VARCHAR(500),
	voiceurl VARCHAR(500),
	memo VARCHAR(500),
	memo2 VARCHAR(500),
	branchnews VARCHAR(500),
	status VARCHAR(8) NOT NULL DEFAULT '0',
	printtype VARCHAR(32),
	printtime DATETIME,
	orderid VARCHAR(64),
	isremote INT NOT NULL DEFAULT 0,
	fromweb INT NOT NULL DEFAULT 0,
	isshowondev INT,
	expire_time DATETIME,
	photoframe VARCHAR(255),
	specialprint VARCHAR(32),
	ctime DATETIME,
	utime DATETIME,
	PRIMARY KEY (id),
	KEY idx_printcode_history_dev_code (deviceid, printcode),
	KEY idx_printcode_history_orderid (orderid),
	KEY idx_printcode_history_printtime (printtime),
	KEY idx_printcode_history_customerid (customerid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- today's print codes; the nightly job moves them to printcode_history
CREATE TABLE printcode_today LIKE printcode_history;

CREATE TABLE refund_order (
	id INT NOT NULL AUTO_INCREMENT,
	orderid VARCHAR(64),
	refundorderid VARCHAR(64),
	deviceid BIGINT NOT NULL DEFAULT 0,
	printcode VARCHAR(16),
	devicecode VARCHAR(32),
	orderfee INT NOT NULL DEFAULT 0,
	orderstatus VARCHAR(16),
	orderownerid VARCHAR(64),
	payservermchuser VARCHAR(64),
	refunduser VARCHAR(64),
	refundcomment VARCHAR(500),
	refundphone VARCHAR(32),
	refundapplyadmin VARCHAR(64),
	orgcode VARCHAR(64),
	ctime DATETIME,
	utime DATETIME,
	PRIMARY KEY (id),
	KEY idx_refund_order_orderid (orderid),
	KEY idx_refund_order_dev_code (deviceid, printcode),
	KEY idx_refund_order_orgcode (orgcode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 永久视频素材
CREATE TABLE src_forever_video (
	id BIGINT NOT NULL AUTO_INCREMENT,
	wxid BIGINT NOT NULL DEFAULT 0,
	media_id VARCHAR(128),
	title VARCHAR(255),
	introduction VARCHAR(512),
	url VARCHAR(512),
	ctime DATETIME,
	PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 永久语音素材
CREATE TABLE src_forever_voice (
	id BIGINT NOT NULL AUTO_INCREMENT,
	wxid BIGINT NOT NULL DEFAULT 0,
	media_id VARCHAR(128),
	title VARCHAR(255),
	url VARCHAR(512),
	ctime DATETIME,
	PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE stat_amount (
	id BIGINT NOT NULL AUTO_INCREMENT,
	printdate DATE NOT NULL,
	orgcode VARCHAR(64),
	deviceid BIGINT NOT NULL DEFAULT 0,
	devicecode VARCHAR(32),
	branchnews VARCHAR(500),
	weixinid BIGINT NOT NULL DEFAULT 0,
	weixinname VARCHAR(128),
	coincount INT NOT NULL DEFAULT 0,
	weixincount INT NOT NULL DEFAULT 0,
	coinamount INT NOT NULL DEFAULT 0,
	weixinamount INT NOT NULL DEFAULT 0,
	paycodeamount INT NOT NULL DEFAULT 0,
	freeamount INT NOT NULL DEFAULT 0,
	ctime DATETIME,
	PRIMARY KEY (id),
	KEY idx_stat_amount_printdate (printdate),
	KEY idx_stat_amount_orgcode (orgcode),
	KEY idx_stat_amount_deviceid (deviceid),
	KEY idx_stat_amount_weixinid (weixinid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE stat_banner_ad (
	id BIGINT NOT NULL AUTO_INCREMENT,
	adid BIGINT NOT NULL,
	weixinid BIGINT NOT NULL DEFAULT 0,
	devicecode VARCHAR(32),
	orgcode VARCHAR(64),
	baoguang INT NOT NULL DEFAULT 0,
	click INT NOT NULL DEFAULT 0,
	spreaddate DATE,
	branchnews VARCHAR(500),
	PRIMARY KEY (id),
	KEY idx_stat_banner_ad (adid, spreaddate)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 设备每日在线时长备份(分钟)
CREATE TABLE stat_online_daily (
	id BIGINT NOT NULL AUTO_INCREMENT,
	orgid VARCHAR(64),
	deviceid BIGINT NOT NULL,
	onlinedate VARCHAR(10) NOT NULL,
	onlinetime INT NOT NULL DEFAULT 0,
	ctime DATETIME,
	PRIMARY KEY (id),
	UNIQUE KEY uk_stat_online_daily (deviceid, onlinedate),
	KEY idx_stat_online_daily_date (onlinedate)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE stat_xifen (
	id BIGINT NOT NULL AUTO_INCREMENT,
	weixinid BIGINT NOT NULL,
	weixinname VARCHAR(128),
	devicecode VARCHAR(32) NOT NULL,
	orgcode VARCHAR(64),
	findqrcode INT NOT NULL DEFAULT 0,
	baoguang INT NOT NULL DEFAULT 0,
	changan INT NOT NULL DEFAULT 0,
	customercount INT NOT NULL DEFAULT 0,
	printdate DATE NOT NULL,
	branchnews VARCHAR(500),
	PRIMARY KEY (id),
	UNIQUE KEY uk_stat_xifen (weixinid, devicecode, printdate),
	KEY idx_stat_xifen_orgcode (orgcode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE sys_menu (
	id INT NOT NULL AUTO_INCREMENT,
	fatherid INT,
	isparent CHAR(1) NOT NULL DEFAULT 'N',
	name VARCHAR(64),
	url VARCHAR(255),
	locale VARCHAR(16) NOT NULL,
	sort INT NOT NULL DEFAULT 0,
	PRIMARY KEY (id),
	KEY idx_sys_menu_locale (locale)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE sys_org (
	id VARCHAR(32) NOT NULL,
	orgcode VARCHAR(64) NOT NULL,
	producterid VARCHAR(64),
	typeid VARCHAR(16),
	name VARCHAR(128),
	loginname VARCHAR(64),
	contact VARCHAR(64),
	phone VARCHAR(32),
	email VARCHAR(128),
	weixinid VARCHAR(64),
	headimg VARCHAR(255),
	mmmerid VARCHAR(64),
	platform INT NOT NULL DEFAULT 0,
	agentid VARCHAR(64),
	createuserid VARCHAR(64),
	secert VARCHAR(64),
	st INT NOT NULL DEFAULT 1,
	advertagreetype INT NOT NULL DEFAULT 0,
	subscribe VARCHAR(8),
	ctime DATETIME,
	utime DATETIME,
	PRIMARY KEY (id),
	UNIQUE KEY uk_sys_org_orgcode (orgcode),
	UNIQUE KEY uk_sys_org_loginname (loginname),
	KEY idx_sys_org_createuserid (createuserid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE sys_role (
	id INT NOT NULL,
	name VARCHAR(64),
	typeid VARCHAR(16) NOT NULL,
	PRIMARY KEY (id),
	UNIQUE KEY uk_sys_role_typeid (typeid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE sys_role_menu (
	roleid INT NOT NULL,
	menuid INT NOT NULL,
	PRIMARY KEY (roleid, menuid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE sys_user (
	id VARCHAR(32) NOT NULL,
	orgid VARCHAR(64) NOT NULL,
	name VARCHAR(128),
	loginname VARCHAR(64) NOT NULL,
	pwd VARCHAR(64),
	phone VARCHAR(32),
	email VARCHAR(128),
	sex VARCHAR(8),
	headimg VARCHAR(255),
	locale VARCHAR(16),
	st INT NOT NULL DEFAULT 1,
	ctime DATETIME,
	utime DATETIME,
	PRIMARY KEY (id),
	UNIQUE KEY uk_sys_user_loginname (loginname),
	KEY idx_sys_user_orgid (orgid),
	KEY idx_sys_user_email (email)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE sys_user_role (
	userid VARCHAR(32) NOT NULL,
	roleid INT NOT NULL,
	PRIMARY KEY (userid, roleid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE user_info4print (
	id BIGINT NOT NULL AUTO_INCREMENT,
	weixinid BIGINT NOT NULL,
	openid VARCHAR(64) NOT NULL,
	name VARCHAR(64),
	phone VARCHAR(32),
	ctime DATETIME,
	PRIMARY KEY (id),
	KEY idx_user_info4print (weixinid, openid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE user_login_record (
	id BIGINT NOT NULL AUTO_INCREMENT,
	userid VARCHAR(32),
	loginname VARCHAR(64),
	orgcode VARCHAR(64),
	ip VARCHAR(64),
	ctime DATETIME,
	PRIMARY KEY (id),
	KEY idx_user_login_record_orgcode (orgcode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE version (
	id BIGINT NOT NULL AUTO_INCREMENT,
	name VARCHAR(128),
	vertype VARCHAR(16),
	ostype VARCHAR(16),
	zippath VARCHAR(255),
	templatestyle VARCHAR(16),
	st VARCHAR(8) NOT NULL DEFAULT '0',
	times INT NOT NULL DEFAULT 0,
	ctime DATETIME,
	utime DATETIME,
	PRIMARY KEY (id),
	KEY idx_version_ostype_name (ostype, name)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE weixin (
	id BIGINT NOT NULL AUTO_INCREMENT,
	orgid VARCHAR(64),
	publicid VARCHAR(64),
	name VARCHAR(128),
	appid VARCHAR(64),
	appsecret VARCHAR(64),
	token VARCHAR(64),
	qrcode VARCHAR(255),
	isthirdparty VARCHAR(8),
	thirdpartyid BIGINT,
	isprintlimit VARCHAR(8),
	printedtotal BIGINT NOT NULL DEFAULT 0,
	wxname VARCHAR(128),
	wxpwd VARCHAR(64),
	photoprinttypeid VARCHAR(32),
	photoad1 VARCHAR(255),
	photoad2 VARCHAR(255),
	setphotoad VARCHAR(8),
	isokaccesstoken VARCHAR(8),
	printlimitid VARCHAR(32),
	locale VARCHAR(16),
	wx_st INT NOT NULL DEFAULT 0,
	authorization_code VARCHAR(255),
	authorizer_refresh_token VARCHAR(255),
	func_info VARCHAR(255),
	head_img VARCHAR(255),
	service_type_info INT NOT NULL DEFAULT 0,
	user_name VARCHAR(64),
	isoverseas VARCHAR(8),
	onlinepay INT NOT NULL DEFAULT 0,
	aeskey VARCHAR(64),
	bonusid BIGINT NOT NULL DEFAULT 0,
	photoframe VARCHAR(255),
	alarmnum INT NOT NULL DEFAULT 0,
	crosspayid BIGINT NOT NULL DEFAULT 0,
	tips VARCHAR(255),
	useadprint VARCHAR(8),
	isdefault VARCHAR(8),
	ctime DATETIME,
	utime DATETIME,
	PRIMARY KEY (id),
	KEY idx_weixin_appid (appid),
	KEY idx_weixin_orgid (orgid),
	KEY idx_weixin_name (name)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE weixin_customer0 (
	id BIGINT NOT NULL AUTO_INCREMENT,
	weixinid BIGINT NOT NULL,
	customerid VARCHAR(64) NOT NULL,
	weixinname VARCHAR(128),
	nickname VARCHAR(128),
	sex INT NOT NULL DEFAULT 0,
	city VARCHAR(64),
	province VARCHAR(64),
	country VARCHAR(64),
	headimgurl VARCHAR(255),
	subscribe VARCHAR(8),
	lat VARCHAR(32),
	lng VARCHAR(32),
	ctime DATETIME,
	utime DATETIME,
	PRIMARY KEY (id),
	UNIQUE KEY uk_weixin_customer (weixinid, customerid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
CREATE TABLE weixin_customer1 LIKE weixin_customer0;
CREATE TABLE weixin_customer2 LIKE weixin_customer0;
CREATE TABLE weixin_customer3 LIKE weixin_customer0;
CREATE TABLE weixin_customer4 LIKE weixin_customer0;
CREATE TABLE weixin_customer5 LIKE weixin_customer0;
CREATE TABLE weixin_customer6 LIKE weixin_customer0;
CREATE TABLE weixin_customer7 LIKE weixin_customer0;
CREATE TABLE weixin_customer8 LIKE weixin_customer0;
CREATE TABLE weixin_customer9 LIKE weixin_customer0;

CREATE TABLE weixin_customer_photo (
	id BIGINT NOT NULL AUTO_INCREMENT,
	weixinid BIGINT NOT NULL,
	customerid VARCHAR(64) NOT NULL,
	picurl VARCHAR(255),
	picurltemp VARCHAR(255),
	picurlok VARCHAR(255),
	picurl2 VARCHAR(255),
	picurl2ok VARCHAR(255),
	memo VARCHAR(1024),
	memo2 VARCHAR(1024),
	voiceurl VARCHAR(255),
	diyurl VARCHAR(255),
	sourcepic VARCHAR(255),
	ctime DATETIME,
	utime DATETIME,
	PRIMARY KEY (id),
	UNIQUE KEY uk_weixin_customer_photo (weixinid, customerid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE weixin_dev_printlimit_current (
	id BIGINT NOT NULL AUTO_INCREMENT,
	weixinid BIGINT NOT NULL,
	deviceid BIGINT NOT NULL,
	roleid BIGINT NOT NULL,
	amountprinted INT NOT NULL DEFAULT 0,
	ctime DATETIME,
	utime DATETIME,
	PRIMARY KEY (id),
	UNIQUE KEY uk_weixin_dev_printlimit_current (weixinid, deviceid, roleid),
	KEY idx_weixin_dev_printlimit_current_roleid (roleid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE weixin_device (
	id BIGINT NOT NULL AUTO_INCREMENT,
	weixinid BIGINT NOT NULL,
	deviceid BIGINT NOT NULL,
	photoprinttypeid VARCHAR(32),
	photoad1 VARCHAR(255),
	photoad2 VARCHAR(255),
	photoframe VARCHAR(255),
	isprintlimit VARCHAR(8),
	ctime DATETIME,
	utime DATETIME,
	PRIMARY KEY (id),
	UNIQUE KEY uk_weixin_device (weixinid, deviceid),
	KEY idx_weixin_device_deviceid (deviceid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE weixin_device_printtype (
	id BIGINT NOT NULL AUTO_INCREMENT,
	weixinid BIGINT NOT NULL DEFAULT 0,
	deviceid BIGINT NOT NULL DEFAULT 0,
	photoprinttypeid VARCHAR(32) NOT NULL,
	photoad1 VARCHAR(255),
	photoad2 VARCHAR(255),
	forfree VARCHAR(8),
	forpay VARCHAR(8),
	PRIMARY KEY (id),
	UNIQUE KEY uk_weixin_device_printtype (weixinid, deviceid, photoprinttypeid),
	KEY idx_weixin_device_printtype_deviceid (deviceid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE weixin_keyword (
	id BIGINT NOT NULL AUTO_INCREMENT,
	weixinid BIGINT NOT NULL,
	keywordid BIGINT NOT NULL,
	ctime DATETIME,
	PRIMARY KEY (id),
	UNIQUE KEY uk_weixin_keyword (weixinid, keywordid),
	KEY idx_weixin_keyword_keywordid (keywordid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE weixin_logdata0 (
	id BIGINT NOT NULL AUTO_INCREMENT,
	wxid BIGINT NOT NULL,
	date DATE NOT NULL,
	methodget BIGINT NOT NULL DEFAULT 0,
	methodpost BIGINT NOT NULL DEFAULT 0,
	aes BIGINT NOT NULL DEFAULT 0,
	notaes BIGINT NOT NULL DEFAULT 0,
	subscribe BIGINT NOT NULL DEFAULT 0,
	unsubscribe BIGINT NOT NULL DEFAULT 0,
	scan BIGINT NOT NULL DEFAULT 0,
	location BIGINT NOT NULL DEFAULT 0,
	click BIGINT NOT NULL DEFAULT 0,
	view BIGINT NOT NULL DEFAULT 0,
	notcheckcard BIGINT NOT NULL DEFAULT 0,
	checkcard BIGINT NOT NULL DEFAULT 0,
	getcard BIGINT NOT NULL DEFAULT 0,
	delcard BIGINT NOT NULL DEFAULT 0,
	viewcard BIGINT NOT NULL DEFAULT 0,
	consumecard BIGINT NOT NULL DEFAULT 0,
	sendcard BIGINT NOT NULL DEFAULT 0,
	otherevent BIGINT NOT NULL DEFAULT 0,
	thirdexchange BIGINT NOT NULL DEFAULT 0,
	news BIGINT NOT NULL DEFAULT 0,
	txt BIGINT NOT NULL DEFAULT 0,
	voice BIGINT NOT NULL DEFAULT 0,
	video BIGINT NOT NULL DEFAULT 0,
	shortvideo BIGINT NOT NULL DEFAULT 0,
	paycode BIGINT NOT NULL DEFAULT 0,
	freecode BIGINT NOT NULL DEFAULT 0,
	phstatus3 BIGINT NOT NULL DEFAULT 0,
	phstatus4 BIGINT NOT NULL DEFAULT 0,
	phstatus5 BIGINT NOT NULL DEFAULT 0,
	phstatus6 BIGINT NOT NULL DEFAULT 0,
	phapifree BIGINT NOT NULL DEFAULT 0,
	phapiwxpay BIGINT NOT NULL DEFAULT 0,
	phapicion BIGINT NOT NULL DEFAULT 0,
	phapibatchpay BIGINT NOT NULL DEFAULT 0,
	phfree BIGINT NOT NULL DEFAULT 0,
	phwxpay BIGINT NOT NULL DEFAULT 0,
	phcion BIGINT NOT NULL DEFAULT 0,
	phbatchpay BIGINT NOT NULL DEFAULT 0,
	phdevice BIGINT NOT NULL DEFAULT 0,
	phweb BIGINT NOT NULL DEFAULT 0,
	image BIGINT NOT NULL DEFAULT 0,
	spread BIGINT NOT NULL DEFAULT 0,
	customercount BIGINT NOT NULL DEFAULT 0,
	ctime DATETIME,
	utime DATETIME,
	PRIMARY KEY (id),
	KEY idx_weixin_logdata_wxid_date (wxid, date)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
CREATE TABLE weixin_logdata1 LIKE weixin_logdata0;
CREATE TABLE weixin_logdata2 LIKE weixin_logdata0;
CREATE TABLE weixin_logdata3 LIKE weixin_logdata0;
CREATE TABLE weixin_logdata4 LIKE weixin_logdata0;
CREATE TABLE weixin_logdata5 LIKE weixin_logdata0;
CREATE TABLE weixin_logdata6 LIKE weixin_logdata0;
CREATE TABLE weixin_logdata7 LIKE weixin_logdata0;
CREATE TABLE weixin_logdata8 LIKE weixin_logdata0;
CREATE TABLE weixin_logdata9 LIKE weixin_logdata0;

CREATE TABLE weixin_menu (
	id BIGINT NOT NULL AUTO_INCREMENT,
	pid BIGINT NOT NULL DEFAULT 0,
	wxid BIGINT NOT NULL,
	name VARCHAR(64),
	url VARCHAR(1024),
	mekey VARCHAR(128),
	metype VARCHAR(32),
	cixu INT NOT NULL DEFAULT 0,
	kwid BIGINT,
	orgcode VARCHAR(64),
	ctime DATETIME,
	PRIMARY KEY (id),
	KEY idx_weixin_menu_wxid (wxid, pid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE weixin_photoprinttype (
	id VARCHAR(32) NOT NULL,
	name VARCHAR(64),
	layoutpic VARCHAR(255),
	imageamount INT NOT NULL DEFAULT 0,
	wordamount INT NOT NULL DEFAULT 0,
	voiceamount INT NOT NULL DEFAULT 0,
	videoamount INT NOT NULL DEFAULT 0,
	picratio FLOAT NOT NULL DEFAULT 0,
	ctime DATETIME,
	PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
INSERT INTO weixin_photoprinttype (id, name, imageamount, wordamount, voiceamount, videoamount, ctime) VALUES
('postcard', '明信片', 1, 0, 0, 0, NOW()),
('certificate', '证件照', 1, 0, 0, 0, NOW()),
('date', '日期照片', 1, 0, 0, 0, NOW()),
('word', '文字照片', 1, 1, 0, 0, NOW()),
('word_qrcode_video', '文字+视频二维码', 1, 1, 0, 1, NOW()),
('word_qrcode_voice', '文字+语音二维码', 1, 1, 1, 0, NOW());

CREATE TABLE weixin_print_chance (
	id BIGINT NOT NULL AUTO_INCREMENT,
	weixinid BIGINT NOT NULL,
	openid VARCHAR(64) NOT NULL,
	deviceid BIGINT NOT NULL DEFAULT 0,
	codetype VARCHAR(16) NOT NULL DEFAULT '',
	chance INT NOT NULL DEFAULT 0,
	ctime DATETIME,
	utime DATETIME,
	PRIMARY KEY (id),
	UNIQUE KEY uk_weixin_print_chance (weixinid, openid, deviceid, codetype)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE weixin_printlimit (
	id BIGINT NOT NULL AUTO_INCREMENT,
	name VARCHAR(64),
	orgid VARCHAR(64),
	wxid BIGINT NOT NULL DEFAULT 0,
	targetid VARCHAR(16),
	cycleid VARCHAR(16),
	days INT NOT NULL DEFAULT 0,
	amountlimit INT NOT NULL DEFAULT 0,
	startdate DATETIME,
	ctime DATETIME,
	utime DATETIME,
	PRIMARY KEY (id),
	KEY idx_weixin_printlimit_orgid (orgid),
	KEY idx_weixin_printlimit_wxid (wxid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE weixin_printlimit_current (
	id BIGINT NOT NULL AUTO_INCREMENT,
	weixinid BIGINT NOT NULL,
	roleid BIGINT NOT NULL,
	amountprinted INT NOT NULL DEFAULT 0,
	ctime DATETIME,
	utime DATETIME,
	PRIMARY KEY (id),
	UNIQUE KEY uk_weixin_printlimit_current (weixinid, roleid),
	KEY idx_weixin_printlimit_current_roleid (roleid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE weixin_printlimit_customer_amount0 (
	id BIGINT NOT NULL AUTO_INCREMENT,
	weixinid BIGINT NOT NULL,
	deviceid BIGINT NOT NULL DEFAULT 0,
	customerid VARCHAR(64) NOT NULL,
	roleid BIGINT NOT NULL,
	amount INT NOT NULL DEFAULT 0,
	ctime DATETIME,
	utime DATETIME,
	PRIMARY KEY (id),
	UNIQUE KEY uk_customer_amount (weixinid, customerid, roleid, deviceid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
CREATE TABLE weixin_printlimit_customer_amount1 LIKE weixin_printlimit_customer_amount0;
CREATE TABLE weixin_printlimit_customer_amount2 LIKE weixin_printlimit_customer_amount0;
CREATE TABLE weixin_printlimit_customer_amount3 LIKE weixin_printlimit_customer_amount0;
CREATE TABLE weixin_printlimit_customer_amount4 LIKE weixin_printlimit_customer_amount0;
CREATE TABLE weixin_printlimit_customer_amount5 LIKE weixin_printlimit_customer_amount0;
CREATE TABLE weixin_printlimit_customer_amount6 LIKE weixin_printlimit_customer_amount0;
CREATE TABLE weixin_printlimit_customer_amount7 LIKE weixin_printlimit_customer_amount0;
CREATE TABLE weixin_printlimit_customer_amount8 LIKE weixin_printlimit_customer_amount0;
CREATE TABLE weixin_printlimit_customer_amount9 LIKE weixin_printlimit_customer_amount0;

CREATE TABLE weixin_reply_content (
	id BIGINT NOT NULL AUTO_INCREMENT,
	weixinid BIGINT NOT NULL,
	policyid VARCHAR(32) NOT NULL,
	locale VARCHAR(16) NOT NULL,
	content VARCHAR(256),
	ctime DATETIME,
	utime DATETIME,
	PRIMARY KEY (id),
	UNIQUE KEY uk_weixin_reply_content (weixinid, policyid, locale)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE weixin_reply_content_default (
	id BIGINT NOT NULL AUTO_INCREMENT,
	policyid VARCHAR(32) NOT NULL,
	locale VARCHAR(16) NOT NULL,
	isoem VARCHAR(8) NOT NULL DEFAULT 'N',
	content VARCHAR(256),
	PRIMARY KEY (id),
	UNIQUE KEY uk_weixin_reply_content_default (policyid, locale, isoem)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
INSERT INTO weixin_reply_content_default (policyid, locale, isoem, content) VALUES
('welcome', 'en_US', 'N', 'Welcome to WeChat photo printing! Send a photo to print it.'),
('default', 'en_US', 'N', 'Send a photo, then enter the print code shown on the printer.'),
('printcode', 'en_US', 'N', 'Photo received. Please enter the print code shown on the printer.'),
('printok', 'en_US', 'N', 'Your photo is printing, please wait.'),
('welcome', 'zh_CN', 'N', '欢迎使用微信照片打印！发送照片即可打印。'),
('default', 'zh_CN', 'N', '请发送照片，然后输入打印机上显示的打印码。'),
('printcode', 'zh_CN', 'N', '照片已收到，请输入打印机上显示的打印码。'),
('printok', 'zh_CN', 'N', '照片正在打印，请稍候。'),
('welcome', 'zh_TW', 'N', '歡迎使用微信照片列印！發送照片即可列印。'),
('default', 'zh_TW', 'N', '請發送照片，然後輸入印表機上顯示的列印碼。'),
('printcode', 'zh_TW', 'N', '照片已收到，請輸入印表機上顯示的列印碼。'),
('printok', 'zh_TW', 'N', '照片正在列印，請稍候。'),
('welcome', 'en_US', 'Y', 'Welcome! Send a photo to print it.'),
('welcome', 'zh_CN', 'Y', '欢迎关注！发送照片即可打印。'),
('welcome', 'zh_TW', 'Y', '歡迎關注！發送照片即可列印。');

CREATE TABLE weixin_special_mode (
	id BIGINT NOT NULL AUTO_INCREMENT,
	wxid BIGINT NOT NULL,
	orgcode VARCHAR(64),
	modetype VARCHAR(16) NOT NULL,
	mainpicurl VARCHAR(255),
	adpicurl VARCHAR(255),
	modestatus VARCHAR(8),
	ctime DATETIME,
	utime DATETIME,
	PRIMARY KEY (id),
	KEY idx_weixin_special_mode (wxid, modetype)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE weixin_thirdparty (
	id BIGINT NOT NULL AUTO_INCREMENT,
	wxid BIGINT NOT NULL DEFAULT 0,
	orgid VARCHAR(64),
	url VARCHAR(255),
	token VARCHAR(64),
	able VARCHAR(8),
	mepri INT NOT NULL DEFAULT 0,
	welpri INT NOT NULL DEFAULT 0,
	kwpri INT NOT NULL DEFAULT 0,
	tips VARCHAR(255),
	ctime DATETIME,
	utime DATETIME,
	PRIMARY KEY (id),
	KEY idx_weixin_thirdparty_orgid (orgid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- A first login
-- 最小初始数据：管理员组织(WXC_)、管理员用户(id 1 = Constants.ADMIN_USER_ID)、角色、几个菜单
-- 角色号与 Constants.ROLE_MAP 一致(1 管理员)
INSERT INTO sys_role (id, name, typeid) VALUES
	(1, '管理员', 'admin'), (2, '生产商', 'producer'), (3, '品牌商', 'brand'), (4, '代理商', 'agent'),
	(5, '区域代理', 'zoneagent'), (6, '买家', 'buyer'), (7, '业务员', 'seller'), (8, '运营商', 'operator');
INSERT INTO sys_org (id, orgcode, typeid, name, loginname, st, ctime, utime)
	VALUES ('1', 'WXC_', 'admin', '管理员', 'admin', 1, NOW(), NOW());
-- 密码存 md5(明文)，初始为 md5('admin')，上线前须修改
INSERT INTO sys_user (id, orgid, name, loginname, pwd, locale, st, ctime, utime)
	VALUES ('1', 'WXC_', '管理员', 'admin', MD5('admin'), 'zh_CN', 1, NOW(), NOW());
INSERT INTO sys_user_role (userid, roleid) VALUES ('1', 1);
INSERT INTO locale (language, name) VALUES ('zh_CN', '简体中文'), ('en_US', 'English'), ('zh_TW', '繁體中文');
INSERT INTO sys_menu (id, fatherid, isparent, name, url, locale, sort) VALUES
	(1, NULL, 'Y', '系统管理', NULL, 'zh_CN', 1), (2, 1, 'N', '用户管理', 'org/list', 'zh_CN', 2),
	(3, 1, 'N', '报警管理', 'alarm/list', 'zh_CN', 3), (4, NULL, 'N', '我的设备', 'device/listMy', 'zh_CN', 4),
	(11, NULL, 'Y', 'System', NULL, 'en_US', 1), (12, 11, 'N', 'Users', 'org/list', 'en_US', 2),
	(13, 11, 'N', 'Alarms', 'alarm/list', 'en_US', 3), (14, NULL, 'N', 'My devices', 'device/listMy', 'en_US', 4),
	(21, NULL, 'Y', '系統管理', NULL, 'zh_TW', 1), (22, 21, 'N', '用戶管理', 'org/list', 'zh_TW', 2),
	(23, 21, 'N', '報警管理', 'alarm/list', 'zh_TW', 3), (24, NULL, 'N', '我的設備', 'device/listMy', 'zh_TW', 4);
-- 管理员全部菜单，其他角色只有“我的设备”
INSERT INTO sys_role_menu (roleid, menuid)
	SELECT r.id, m.id FROM sys_role r JOIN sys_menu m ON r.id = 1 OR m.url = 'device/listMy';
