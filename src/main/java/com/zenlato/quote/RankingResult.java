/*
 * Mutable holder for one ranking reply; header values are assigned directly to public fields, and
 * rows starts as an empty raw list rather than null.
 */
package com.zenlato.quote;

import java.util.ArrayList;
import java.util.List;

/**
 * 板块排行应答（PacketCodec.fetchQuote）：应答头各项和QuoteRow列表。
 */
public final class RankingResult {

	public String exchange;

	public String sector;

	public String category;

	public String date;

	public String time;

	public byte kind;

	public byte mode;

	public String flag;

	public byte count;

	public List rows = new ArrayList();

}
