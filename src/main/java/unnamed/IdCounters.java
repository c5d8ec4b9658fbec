/*
 * Three runs of int codes, each counting up by one from its base: codeA to codeF are 0x03E9 to
 * 0x03EE, codeG to codeM 0x07D1 to 0x07D7, codeN to codeQ 0x0BB9 to 0x0BBC.
 */
package unnamed;

public class IdCounters {
  public static int codeA = 0x03E9;
  public static int codeG = 0x07D1;
  public static int codeN = 0x0BB9;

  /**
   * Derived values are computed once at class initialization, so later writes to these non-final
   * bases do not shift them.
   */
  public static int codeB = codeA + 1;
  public static int codeC = codeB + 1;
  public static int codeD = codeC + 1;
  public static int codeE = codeD + 1;
  public static int codeF = codeE + 1;
  public static int codeH = codeG + 1;
  public static int codeI = codeH + 1;
  public static int codeJ = codeI + 1;
  public static int codeK = codeJ + 1;
  public static int codeL = codeK + 1;
  public static int codeM = codeL + 1;
  public static int codeO = codeN + 1;
  public static int codeP = codeO + 1;
  public static int codeQ = codeP + 1;
}
