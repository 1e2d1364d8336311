package com.zenlato.quote;

/**
 * 字段号与Quote的对应：1-3对应6-8，6-10对应9-13，11-30对应14-33，31-33对应34-36，34-37对应41-44，38为振幅。
 */
public final class QuoteColorRule extends QuoteColors {
}
