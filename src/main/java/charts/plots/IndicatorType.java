/*
 * Gives each indicator kind a fixed integer id and maps ids back to kinds. Ids run from 1 to 61
 * without gaps, then from 100 to 103, and UNKNOWN holds -1.
 */
package charts.plots;

import java.util.Arrays;

public enum IndicatorType {
    UNKNOWN(-1),
    TP(1),
    WC(2),
    MP(3),
    MFACINDEX(4),
    AD(5),
    WILLA(6),
    CO(7),
    CMO(8),
    WILDERS(9),
    TSFO(10),
    VHF(11),
    DEMA(12),
    TEMA(13),
    LINEARREG(14),
    LINEARREGSLOPE(15),
    TRIX(16),
    RSI(17),
    MO(18),
    STDEV(19),
    STERR(20),
    MASS(21),
    AROON(22),
    ATR(23),
    CCI(24),
    CMF(25),
    DPO(26),
    MFI(27),
    IMI(28),
    WILLR(29),
    AROONOSC(30),
    NVI(31),
    OBV(32),
    PER(33),
    PVI(34),
    PVT(35),
    DMPDI(36),
    DMMDI(37),
    DMDX(38),
    DMADX(39),
    DMADXR(40),
    RVI(41),
    ROC(42),
    VROC(43),
    SWING(44),
    ASWING(45),
    MOV(46),
    SAR(47),
    BBAND(48),
    ENVELOP(49),
    PC(50),
    OSCP(51),
    OSCV(52),
    RMI(53),
    EMV(54),
    QSTICK(55),
    VOL(56),
    FOSC(57),
    KVO(58),
    MACD(59),
    STOCH(60),
    SMI(61),
    VOLUME(100),
    OI(101),
    DMS(102),
    RSLEVEL(103)
    ;

    private final int indicatorId;
    
    private IndicatorType(int indicatorId) {
        this.indicatorId = indicatorId;
    }
    
    public int getIndicatorId() {
        return indicatorId;
    } 
    
    /**
     * Scans the constants in declaration order. Ids are distinct, so at most one matches, and an
     * unlisted id such as 62 yields UNKNOWN, as does -1.
     */
    public static final IndicatorType fromId(int indicatorId) {
        return Arrays.stream(IndicatorType.values())
                .filter(t -> t.indicatorId == indicatorId)
                .findFirst()
                .orElse(UNKNOWN);
    }
}
