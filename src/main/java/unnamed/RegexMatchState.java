/*
 * Mutable holder for a Pattern with start and end int positions.
 */
package unnamed;

import java.util.regex.Pattern;

/**
 * 正则匹配状态类
 */
public class RegexMatchState {
    public int start;

    public int end;

    public Pattern pattern;
}
