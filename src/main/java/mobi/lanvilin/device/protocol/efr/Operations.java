/*
 * Defines the EFR operations as shared constants, each pairing a numeric request id with the
 * sentence id, sentence class and parser factory of its reply. Queries are built with the
 * Operation constructor. Setters use createResponseSuccess with their own id, so the EFR0001
 * success sentence answers them. Optional timeout and reserveTimeout values are chained onto a
 * constant, and versionTo or versionFrom limits it to a range of protocol versions. By their
 * names, the high byte groups the ids: 0x00 device and app, 0x01 firmware and NMEA output, 0x02
 * GNSS receiver, 0x03 radio, 0x04 Wi-Fi, 0xFC errors.
 */
package mobi.lanvilin.device.protocol.efr;

import com.selrivel.nmea_parser.nmea.parser.EFR0000Parser;
import com.selrivel.nmea_parser.nmea.parser.EFR0002Parser;
import com.selrivel.nmea_parser.nmea.parser.EFR0003Parser;
import com.selrivel.nmea_parser.nmea.parser.EFR0005Parser;
import com.selrivel.nmea_parser.nmea.parser.EFR0112Parser;
import com.selrivel.nmea_parser.nmea.parser.EFR0201Parser;
import com.selrivel.nmea_parser.nmea.parser.EFR0201V6Parser;
import com.selrivel.nmea_parser.nmea.parser.EFR0202Parser;
import com.selrivel.nmea_parser.nmea.parser.EFR0204Parser;
import com.selrivel.nmea_parser.nmea.parser.EFR0206Parser;
import com.selrivel.nmea_parser.nmea.parser.EFR0208Parser;
import com.selrivel.nmea_parser.nmea.parser.EFR020AParser;
import com.selrivel.nmea_parser.nmea.parser.EFR020EParser;
import com.selrivel.nmea_parser.nmea.parser.EFR0212Parser;
import com.selrivel.nmea_parser.nmea.parser.EFR0214Parser;
import com.selrivel.nmea_parser.nmea.parser.EFR0216Parser;
import com.selrivel.nmea_parser.nmea.parser.EFR021BParser;
import com.selrivel.nmea_parser.nmea.parser.EFR0307Parser;
import com.selrivel.nmea_parser.nmea.parser.EFR0309Parser;
import com.selrivel.nmea_parser.nmea.parser.EFR0401Parser;
import com.selrivel.nmea_parser.nmea.parser.EFR0402Parser;
import com.selrivel.nmea_parser.nmea.parser.EFR0404Parser;
import com.selrivel.nmea_parser.nmea.parser.EFRFC00Parser;
import com.selrivel.nmea_parser.nmea.parser.EFRFC01Parser;
import com.selrivel.nmea_parser.nmea.parser.EFRFC02Parser;
import com.selrivel.nmea_parser.nmea.parser.EFRFC04Parser;
import com.selrivel.nmea_parser.nmea.parser.EFRFC05Parser;
import com.selrivel.nmea_parser.nmea.sentence.EFR0000Sentence;
import com.selrivel.nmea_parser.nmea.sentence.EFR0001Sentence;
import com.selrivel.nmea_parser.nmea.sentence.EFR0002Sentence;
import com.selrivel.nmea_parser.nmea.sentence.EFR0003Sentence;
import com.selrivel.nmea_parser.nmea.sentence.EFR0005Sentence;
import com.selrivel.nmea_parser.nmea.sentence.EFR0112Sentence;
import com.selrivel.nmea_parser.nmea.sentence.EFR0201Sentence;
import com.selrivel.nmea_parser.nmea.sentence.EFR0201V6Sentence;
import com.selrivel.nmea_parser.nmea.sentence.EFR0202Sentence;
import com.selrivel.nmea_parser.nmea.sentence.EFR0204Sentence;
import com.selrivel.nmea_parser.nmea.sentence.EFR0206Sentence;
import com.selrivel.nmea_parser.nmea.sentence.EFR0208Sentence;
import com.selrivel.nmea_parser.nmea.sentence.EFR020ASentence;
import com.selrivel.nmea_parser.nmea.sentence.EFR020ESentence;
import com.selrivel.nmea_parser.nmea.sentence.EFR0212Sentence;
import com.selrivel.nmea_parser.nmea.sentence.EFR0214Sentence;
import com.selrivel.nmea_parser.nmea.sentence.EFR0216Sentence;
import com.selrivel.nmea_parser.nmea.sentence.EFR021BSentence;
import com.selrivel.nmea_parser.nmea.sentence.EFR0307Sentence;
import com.selrivel.nmea_parser.nmea.sentence.EFR0309Sentence;
import com.selrivel.nmea_parser.nmea.sentence.EFR0401Sentence;
import com.selrivel.nmea_parser.nmea.sentence.EFR0402Sentence;
import com.selrivel.nmea_parser.nmea.sentence.EFR0404Sentence;
import com.selrivel.nmea_parser.nmea.sentence.EFRFC00Sentence;
import com.selrivel.nmea_parser.nmea.sentence.EFRFC01Sentence;
import com.selrivel.nmea_parser.nmea.sentence.EFRFC02Sentence;
import com.selrivel.nmea_parser.nmea.sentence.EFRFC04Sentence;
import com.selrivel.nmea_parser.nmea.sentence.EFRFC05Sentence;

/**
 * The EFR operations of SelriVel receivers. A query's operation id is the id of the sentence that
 * answers it (ASK_RECEIVER_MODE 0x0202 is answered by EFR0202); each setter takes the next free id
 * and is answered by the generic EFR0001 success sentence. Operations with a progress reply
 * (firmware and radio settings) carry timeouts, since their progress is measured against them.
 * Error replies (FCxx) are registered for every request by the processor.
 */
public interface Operations {

    /**
     * The status query keeps the query rule: id 0x0000 is answered by sentence EFR0000. Like most
     * queries it sets no timeout.
     */
    Operation<EFR0000Sentence> STATUS = new Operation<>(0x0000, "EFR0000", EFR0000Sentence.class, EFR0000Parser::new);
    Operation<EFR0002Sentence> ASK_APP_SCENARIO = new Operation<>(0x0002, "EFR0002", EFR0002Sentence.class, EFR0002Parser::new);
    /**
     * The setter's id does not follow its query: ASK_APP_SCENARIO is 0x0002, but SET_APP_SCENARIO
     * takes 0x0006 because 0x0003 belongs to ASK_APP_VERSION.
     */
    Operation<EFR0001Sentence> SET_APP_SCENARIO = Operation.createResponseSuccess(0x0006);
    Operation<EFR0003Sentence> ASK_APP_VERSION = new Operation<>(0x0003, "EFR0003", EFR0003Sentence.class, EFR0003Parser::new);
    /**
     * RESET is a setter with a chained timeout of 10_000, the same value as the firmware upload
     * steps below.
     */
    Operation<EFR0001Sentence> RESET = Operation.createResponseSuccess(0x0007).timeout(10_000);
    Operation<EFR0001Sentence> CONFIGURE_BAUDRATE_COM = Operation.createResponseSuccess(0x0008);
    Operation<EFR0001Sentence> SET_DEVICE_ID = Operation.createResponseSuccess(0x0009);
    Operation<EFR0001Sentence> SET_BT_NAME = Operation.createResponseSuccess(0x000A);
    Operation<EFR0001Sentence> SET_TRANSPARENT_MODE_PARAMS = Operation.createResponseSuccess(0x000B);
    /**
     * The firmware update is split into an init step and repeated fragment uploads, each answered
     * by EFR0001 and each given a 10_000 timeout.
     */
    Operation<EFR0001Sentence> INIT_FW_UPDATE = Operation.createResponseSuccess(0x0101).timeout(10_000);
    Operation<EFR0001Sentence> UPLOAD_FW_FRAGMENT = Operation.createResponseSuccess(0x0102).timeout(10_000);
    /**
     * The GNSS and Wi-Fi module init steps add a reserve window twice the main one (30_000, then
     * 60_000). Progress.isReserve tells a listener whether progress is being counted in that
     * second window.
     */
    Operation<EFR0001Sentence> INIT_GNSS_FW_UPDATE = Operation.createResponseSuccess(0x0103).timeout(30_000).reserveTimeout(60_000);
    Operation<EFR0001Sentence> INIT_WIFI_FW_UPDATE = Operation.createResponseSuccess(0x0104).timeout(30_000).reserveTimeout(60_000);
    Operation<EFR0001Sentence> UPLOAD_MODULE_FW_FRAGMENT = Operation.createResponseSuccess(0x0105).timeout(10_000);
    /**
     * Unlike the other firmware steps, flashing is answered by its own EFR0005 sentence rather
     * than EFR0001, so its request id 0x0106 and its reply number differ. It has the longest
     * windows here: 60_000 and 120_000.
     */
    Operation<EFR0005Sentence> FLASH_MODULE = new Operation<>(0x0106, "EFR0005", EFR0005Sentence.class, EFR0005Parser::new).timeout(60_000).reserveTimeout(120_000);
    Operation<EFR0112Sentence> ASK_NMEA_OUTPUT_LINE = new Operation<>(0x0112, "EFR0112", EFR0112Sentence.class, EFR0112Parser::new);
    /**
     * Setting the NMEA output line takes a 5_000 timeout, the same as the radio channel and duty
     * cycle setters.
     */
    Operation<EFR0001Sentence> SET_NMEA_OUTPUT_LINE = Operation.createResponseSuccess(0x0113).timeout(5_000);
    /**
     * Both GNSS version queries use request id 0x0201 and reply id EFR0201, but they parse into
     * different sentence classes. versionTo(5) and versionFrom(6) give them adjacent version
     * ranges. For example, a protocol-5 device uses EFR0201Sentence and a protocol-6 device uses
     * EFR0201V6Sentence. EfrOperationNotSupportedException is the exception that reports an
     * operation outside its version range.
     */
    Operation<EFR0201Sentence> ASK_GNSS_VERSION = new Operation<>(0x0201, "EFR0201", EFR0201Sentence.class, EFR0201Parser::new).versionTo(5);
    Operation<EFR0201V6Sentence> ASK_GNSS_VERSION_V6 = new Operation<>(0x0201, "EFR0201", EFR0201V6Sentence.class, EFR0201V6Parser::new).versionFrom(6);
    Operation<EFR0202Sentence> ASK_RECEIVER_MODE = new Operation<>(0x0202, "EFR0202", EFR0202Sentence.class, EFR0202Parser::new);
    Operation<EFR0001Sentence> SET_RECEIVER_MODE = Operation.createResponseSuccess(0x0203);
    Operation<EFR0204Sentence> ASK_POSITION_UPDATE_RATE = new Operation<>(0x0204, "EFR0204", EFR0204Sentence.class, EFR0204Parser::new);
    Operation<EFR0001Sentence> SET_POSITION_UPDATE_RATE = Operation.createResponseSuccess(0x0205);
    Operation<EFR0206Sentence> ASK_CONSTELLATION_TYPE = new Operation<>(0x0206, "EFR0206", EFR0206Sentence.class, EFR0206Parser::new);
    Operation<EFR0001Sentence> SET_CONSTELLATION_TYPE = Operation.createResponseSuccess(0x0207);
    Operation<EFR0208Sentence> ASK_SBAS_MODE = new Operation<>(0x0208, "EFR0208", EFR0208Sentence.class, EFR0208Parser::new);
    Operation<EFR0001Sentence> SET_SBAS_MODE = Operation.createResponseSuccess(0x0209);
    /**
     * One RTK query (0x020A) pairs with three setters at the next ids, 0x020B to 0x020D, all
     * answered by EFR0001.
     */
    Operation<EFR020ASentence> ASK_RTK_MODE_PARAMS = new Operation<>(0x020A, "EFR020A", EFR020ASentence.class, EFR020AParser::new);
    Operation<EFR0001Sentence> SET_ROVER_OP_FUNC = Operation.createResponseSuccess(0x020B);
    Operation<EFR0001Sentence> SET_BASE_STATIC = Operation.createResponseSuccess(0x020C);
    Operation<EFR0001Sentence> SET_BASE_SURVEY = Operation.createResponseSuccess(0x020D);
    /**
     * The PVT parameters follow the same shape as RTK: query 0x020E, then setters 0x020F and
     * 0x0210.
     */
    Operation<EFR020ESentence> ASK_PVT_MODE_PARAMS = new Operation<>(0x020E, "EFR020E", EFR020ESentence.class, EFR020EParser::new);
    Operation<EFR0001Sentence> SET_PVT_STATIC = Operation.createResponseSuccess(0x020F);
    Operation<EFR0001Sentence> SET_PVT_SURVEY = Operation.createResponseSuccess(0x0210);
    /**
     * A command with no matching query; like the setters, EFR0001 answers it.
     */
    Operation<EFR0001Sentence> GLONASS_RECALCULATE = Operation.createResponseSuccess(0x0211);
    /**
     * The binary and RTCM output queries each sit one id below their setter: 0x0212 with 0x0213,
     * and 0x0214 with 0x0215.
     */
    Operation<EFR0212Sentence> ASK_BINARY_MEASUREMENT_DATA_OUTPUT = new Operation<>(0x0212, "EFR0212", EFR0212Sentence.class, EFR0212Parser::new);
    Operation<EFR0001Sentence> SET_BINARY_MEASUREMENT_DATA_OUTPUT = Operation.createResponseSuccess(0x0213);
    Operation<EFR0214Sentence> ASK_RTCM_MEASUREMENT_DATA_OUTPUT = new Operation<>(0x0214, "EFR0214", EFR0214Sentence.class, EFR0214Parser::new);
    Operation<EFR0001Sentence> SET_RTCM_MEASUREMENT_DATA_OUTPUT = Operation.createResponseSuccess(0x0215);
    Operation<EFR0216Sentence> ASK_ELEVATION_CNR_MASK = new Operation<>(0x0216, "EFR0216", EFR0216Sentence.class, EFR0216Parser::new);
    Operation<EFR0001Sentence> SET_ELEVATION_CNR_MASK = Operation.createResponseSuccess(0x0217);
    Operation<EFR021BSentence> ASK_NMEA_DELAY = new Operation<>(0x021B, "EFR021B", EFR021BSentence.class, EFR021BParser::new);
    Operation<EFR0001Sentence> SET_NMEA_DELAY = Operation.createResponseSuccess(0x021C);
    /**
     * Radio operations use the 0x03 group and keep the query/setter pairing. Both setters carry a
     * 5_000 timeout.
     */
    Operation<EFR0307Sentence> ASK_RADIO_CHANNEL = new Operation<>(0x0307, "EFR0307", EFR0307Sentence.class, EFR0307Parser::new);
    Operation<EFR0001Sentence> SET_RADIO_CHANNEL = Operation.createResponseSuccess(0x0308).timeout(5_000);
    Operation<EFR0309Sentence> ASK_DUTY_CYCLE = new Operation<>(0x0309, "EFR0309", EFR0309Sentence.class, EFR0309Parser::new);
    Operation<EFR0001Sentence> SET_DUTY_CYCLE = Operation.createResponseSuccess(0x030A).timeout(5_000);
    /**
     * Wi-Fi operations use the 0x04 group. The version query has no setter; mode and config each
     * pair with a setter at the next id.
     */
    Operation<EFR0401Sentence> ASK_WIFI_VERSION = new Operation<>(0x0401, "EFR0401", EFR0401Sentence.class, EFR0401Parser::new);
    Operation<EFR0402Sentence> ASK_WIFI_MODE = new Operation<>(0x0402, "EFR0402", EFR0402Sentence.class, EFR0402Parser::new);
    Operation<EFR0001Sentence> SET_WIFI_MODE = Operation.createResponseSuccess(0x0403);
    Operation<EFR0404Sentence> ASK_WIFI_CONFIG = new Operation<>(0x0404, "EFR0404", EFR0404Sentence.class, EFR0404Parser::new);
    Operation<EFR0001Sentence> SET_WIFI_CONFIG = Operation.createResponseSuccess(0x0405);
    /**
     * The error constants keep the query rule: id 0xFC00 is answered by EFRFC00. When such an id
     * is printed, as in EfrOperationNotSupportedException, it is masked with 0xFFFF and formatted
     * as four hex digits, e.g. FC00.
     */
    Operation<EFRFC00Sentence> ERROR_GENERAL = new Operation<>(0xFC00, "EFRFC00", EFRFC00Sentence.class, EFRFC00Parser::new);
    Operation<EFRFC01Sentence> ERROR_TIMEOUT = new Operation<>(0xFC01, "EFRFC01", EFRFC01Sentence.class, EFRFC01Parser::new);
    Operation<EFRFC02Sentence> ERROR_COMMAND_FORMAT = new Operation<>(0xFC02, "EFRFC02", EFRFC02Sentence.class, EFRFC02Parser::new);
    Operation<EFRFC04Sentence> ERROR_GNSS_FLASH = new Operation<>(0xFC04, "EFRFC04", EFRFC04Sentence.class, EFRFC04Parser::new);
    Operation<EFRFC05Sentence> ERROR_CRITICAL = new Operation<>(0xFC05, "EFRFC05", EFRFC05Sentence.class, EFRFC05Parser::new);
}
