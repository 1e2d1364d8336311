/*
 * Builds binary request packets for a quote server, sends them through SocketClient.sendRequest,
 * and decodes the byte replies into quote, ranking, chart, tick and trade objects. Each public
 * fetch method follows the same path: it assembles one or more length-prefixed requests with the
 * private build helpers, wraps them behind a 4-byte header (through packRequests or an inline copy
 * of it), sends them, and reads the reply array in the same order the requests were packed.
 * Integers on the wire are big-endian, and most prices travel as thousandths, so the decoders
 * divide by 1000. Field blocks go through parseBlock or parseBlockPlain into StockEntry records,
 * which toQuotes or toQuoteItems then copy into display objects. A null reply makes every fetch
 * method return null.
 */
package com.zenlato.network;

import android.content.Context;

import com.zenlato.graphic.chart.ChartMath;
import com.zenlato.model.DataItem;
import com.zenlato.model.data.Coefficient;
import com.zenlato.model.data.Position;
import com.zenlato.model.data.TimeRecord;
import com.zenlato.model.data.TradeSnapshot;
import com.zenlato.model.data.VolumeStats;
import com.zenlato.model.data.record.AmountRecord;
import com.zenlato.model.data.record.CodeRecord;
import com.zenlato.model.data.record.CountRecord;
import com.zenlato.model.data.record.DiffRecord;
import com.zenlato.model.data.record.FieldRecord;
import com.zenlato.model.data.record.FlagRecord;
import com.zenlato.model.data.record.GrossRecord;
import com.zenlato.model.data.record.IndexRecord;
import com.zenlato.model.data.record.LevelRecord;
import com.zenlato.model.data.record.MetricRecord;
import com.zenlato.model.data.record.PacketBlock;
import com.zenlato.model.data.record.PercentRecord;
import com.zenlato.model.data.record.PriceRecord;
import com.zenlato.model.data.record.RatioRecord;
import com.zenlato.model.data.record.SerialRecord;
import com.zenlato.model.data.record.StockEntry;
import com.zenlato.model.data.record.SummaryRecord;
import com.zenlato.model.data.record.TurnoverRecord;
import com.zenlato.model.data.record.ValueRecord;
import com.zenlato.model.data.record.VolumeRecord;
import com.zenlato.network.socket.SocketClient;
import com.zenlato.quote.Quote;
import com.zenlato.quote.QuoteColorRule;
import com.zenlato.quote.QuoteItem;
import com.zenlato.quote.QuoteRow;
import com.zenlato.quote.RankingResult;
import com.zenlato.quote.StockDetailExtra;
import com.zenlato.util.Formats;
import com.zenlato.util.StockUtils;
import com.zenlato.util.TrendColor;
import com.zenlato.util.ZipUtil;
import com.zenlato.view.chart.ChartData;
import com.zenlato.view.chart.ChartItem;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every member is static, and the three formatters below are the only state shared between calls.
 */
public final class PacketCodec {

    /**
     * Two-decimal formatter used by both block parsers, by the ranking ratios and by formatPrice
     * for ordinary codes; for example 10.5 prints as "10.50" and 0.127 as "0.13".
     */
    private static DecimalFormat priceFormat = new DecimalFormat("#0.00");
    /**
     * Three-decimal formatter that formatPrice picks for codes accepted by Formats.isFundCode, so
     * 1.2346 prints as "1.235" instead of "1.23".
     */
    private static DecimalFormat ratioFormat = new DecimalFormat("#0.000");
    /**
     * Renders the calendar time of time-type ticks, and only parseTicks uses it.
     */
    private static DateFormat timeFormat = new SimpleDateFormat("");

    /**
     * Decodes one field-block reply into a PacketBlock. It reads the bytes strictly in order with
     * no length checks, so a short array throws ArrayIndexOutOfBoundsException. rankMap must not
     * be null, because it supplies the per-symbol code that formatPrice uses to choose two or
     * three decimals. The header holds three two-character codes, a list of field-code characters
     * whose length depends on the exchange code, a flag character, a one-byte entry count and two
     * skipped bytes. After it, each entry is an 8-byte symbol followed by one value slot per field
     * code, in list order.
     */
    private static PacketBlock parseBlock(byte[] raw, Map rankMap) {
        PacketBlock block = new PacketBlock();
        int offset = 0;
        block.setExchange(new String(new char[]{(char) raw[offset], (char) raw[offset + 1]}));
        offset += 2;
        block.setLayout(new String(new char[]{(char) raw[offset], (char) raw[offset + 1]}));
        offset += 2;
        block.setCategory(new String(new char[]{(char) raw[offset], (char) raw[offset + 1]}));
        offset += 2;
        // The exchange code fixes how many field-code characters follow; the code "ll" selects 16.
        // When no branch matches, fieldCount stays 0, the code list is empty, and each entry then
        // consumes only its 8-byte symbol.
        int fieldCount = 0;
        if ("".equals(block.getExchange())) {
            fieldCount = 4;
        } else if ("".equals(block.getExchange())) {
            fieldCount = 8;
        } else if ("".equals(block.getExchange())) {
            fieldCount = 12;
        } else if ("ll".equals(block.getExchange())) {
            fieldCount = 16;
        } else if ("".equals(block.getExchange())) {
            fieldCount = 20;
        }
        // These characters drive the switch inside each entry, so their order is also the order of
        // the value slots in every entry of the block.
        char[] fieldOrder = new char[fieldCount];
        for (int i = 0; i < fieldCount; i++) {
            fieldOrder[i] = (char) raw[offset];
            offset++;
        }
        block.setFieldCodes(new String(fieldOrder));
        block.setFlag((char) raw[offset]);
        offset++;
        // The count is one signed byte. Up to 127 entries read normally, but a byte above 127
        // widens to a negative short and the entry loop then runs zero times.
        short entryCount = raw[offset];
        block.setCount(entryCount);
        offset++;
        // The two bytes after the count are skipped unread, and start then points at the first
        // entry's symbol.
        offset += 2;
        int start = offset;
        for (short e = 0; e < entryCount; e++) {
            StockEntry entry = new StockEntry();
            byte[] symbolBytes = new byte[8];
            System.arraycopy(raw, start, symbolBytes, 0, symbolBytes.length);
            start += symbolBytes.length;
            // The symbol keeps all 8 bytes untrimmed, padding included, and that exact string is
            // the key looked up in rankMap.
            String symbol = new String(symbolBytes);
            entry.setSymbol(symbol);
            // A per-symbol code takes priority. A missing or empty value falls back to the "rank"
            // entry, which fetchRankList and fetchBatchRanks fill with the requested type. If
            // neither exists, code stays null and is handed to Formats.isFundCode as it is.
            String code = (String) rankMap.get(symbol);
            if (code == null || "".equals(code)) {
                code = (String) rankMap.get("rank");
            }
            int value1 = 0;
            int value2 = 0;
            // One 4-byte scratch buffer is reused for every read in this entry, and bytesToInt
            // reads it big-endian. Each read must therefore copy four fresh bytes in before the
            // buffer is converted.
            byte[] buffer = new byte[4];
            // The value -1 marks "not seen yet". Code '1' sets preClose, and codes '2' and '4'
            // read it for their ratio and colors, so '1' must come before them in the field list
            // for those values to be compared against a real price.
            double preClose = -1d;
            // Codes '0' to '3' and '5' to '8' consume 8 bytes each, '4' consumes 80, each letter
            // code consumes 4, and any other code consumes nothing. The byte layout of an entry is
            // therefore set entirely by the recognized codes in fieldOrder.
            for (int f = 0; f < fieldOrder.length; f++) {
                char fieldCode = fieldOrder[f];
                switch (fieldCode) {
                    // The first value is the current price and the second the change, both in
                    // thousandths, and their difference is the base. Example: 10500 and 500 give
                    // current 10.5, change 0.5, base 10.0 and a ratio of 0.5 * 100 / 10.0 =
                    // "5.00".
                    case '0':
                        System.arraycopy(raw, start, buffer, 0, buffer.length);
                        start += buffer.length;
                        value1 = bytesToInt(buffer);
                        System.arraycopy(raw, start, buffer, 0, buffer.length);
                        start += buffer.length;
                        value2 = bytesToInt(buffer);
                        double current = value1 / 1000d;
                        double change = value2 / 1000d;
                        double base = (value1 - value2) / 1000d;
                        String changeRatio;
                        // A zero base would make the division meaningless, so the ratio is fixed
                        // at "0.00" instead.
                        if (base == 0) {
                            changeRatio = "0.00";
                        } else {
                            changeRatio = priceFormat.format(change * 100 / base);
                        }
                        PriceRecord price = new PriceRecord();
                        // A zero current price writes zeros and empty colors, whatever value2
                        // held, so no change is shown for a symbol without a price.
                        if (current == 0) {
                            price.setType(fieldCode);
                            price.setPrice(formatPrice(0d, code));
                            price.setChange(formatPrice(0d, code));
                            price.setChangeRatio("0.00");
                            price.setPriceColor("");
                            price.setChangeColor("");
                            price.setRatioColor("");
                        } else {
                            price.setType(fieldCode);
                            price.setPrice(formatPrice(current, code));
                            price.setChange(formatPrice(change, code));
                            price.setChangeRatio(changeRatio);
                            // All three colors follow the sign of the change alone, not the price
                            // level.
                            price.setPriceColor(TrendColor.colorForSign(change));
                            price.setChangeColor(TrendColor.colorForSign(change));
                            price.setRatioColor(TrendColor.colorForSign(change));
                        }
                        entry.addRecord(price);
                        break;
                    // Both values are thousandths formatted by the symbol's code. The first one
                    // also becomes preClose for the later codes of this entry; for example 12000
                    // gives a preClose of 12.0.
                    case '1':
                        System.arraycopy(raw, start, buffer, 0, buffer.length);
                        start += buffer.length;
                        value1 = bytesToInt(buffer);
                        System.arraycopy(raw, start, buffer, 0, buffer.length);
                        start += buffer.length;
                        value2 = bytesToInt(buffer);
                        preClose = value1 / 1000d;
                        VolumeRecord vr = new VolumeRecord();
                        vr.setType(fieldCode);
                        vr.setVolume(formatPrice(value1 / 1000d, code));
                        vr.setTurnover(formatPrice(value2 / 1000d, code));
                        vr.setRatio("");
                        // The color compares the two raw integers before scaling, which gives the
                        // same ordering as the scaled values.
                        vr.setColor(TrendColor.colorForCompare(value1, value2));
                        entry.addRecord(vr);
                        break;
                    // The ratio is the gap between the two values relative to preClose. With
                    // preClose 10.0, a1 11.0 and a2 9.5, it is (11.0 - 9.5) / 10.0 * 100 =
                    // "15.00".
                    case '2': {
                        System.arraycopy(raw, start, buffer, 0, buffer.length);
                        start += buffer.length;
                        value1 = bytesToInt(buffer);
                        System.arraycopy(raw, start, buffer, 0, buffer.length);
                        start += buffer.length;
                        value2 = bytesToInt(buffer);
                        double a1 = value1 / 1000d;
                        double a2 = value2 / 1000d;
                        DiffRecord diff = new DiffRecord();
                        diff.setType(fieldCode);
                        diff.setCurrent(formatPrice(a1, code));
                        diff.setCompare(formatPrice(a2, code));
                        // Without a preceding '1', the ratio and remark are left unset. A preClose
                        // of zero gives "0.00" instead of dividing by it.
                        if (preClose != -1d) {
                            double dval = 0.00d;
                            if (preClose != 0d) {
                                dval = (a1 - a2) / preClose * 100.0;
                            }
                            diff.setRatio(priceFormat.format(dval));
                            diff.setRemark("");
                        }
                        // The colors are computed even when preClose is still -1, in which case
                        // both values are compared against that marker.
                        diff.setCurrentColor(TrendColor.colorForCompare(preClose, a1));
                        diff.setCompareColor(TrendColor.colorForCompare(preClose, a2));
                        entry.addRecord(diff);
                        break;
                    }
                    // Two raw integers are kept as decimal strings without scaling, and both
                    // colors are left empty.
                    case '3':
                        System.arraycopy(raw, start, buffer, 0, buffer.length);
                        start += buffer.length;
                        value1 = bytesToInt(buffer);
                        System.arraycopy(raw, start, buffer, 0, buffer.length);
                        start += buffer.length;
                        value2 = bytesToInt(buffer);
                        CountRecord cr = new CountRecord();
                        cr.setType(fieldCode);
                        cr.setBuy(String.valueOf(value1));
                        cr.setSell(String.valueOf(value2));
                        cr.setBuyColor("");
                        cr.setSellColor("");
                        entry.addRecord(cr);
                        break;
                    // Twenty 4-byte values follow as price and count pairs: first the sell levels
                    // from 5 down to 1, then the buy levels from 1 up to 5. The reads must follow
                    // that wire order exactly, because each one moves start forward by 4.
                    case '4':
                        System.arraycopy(raw, start, buffer, 0, buffer.length);
                        start += buffer.length;
                        int sellPrice5 = bytesToInt(buffer);
                        System.arraycopy(raw, start, buffer, 0, buffer.length);
                        start += buffer.length;
                        int sellCount5 = bytesToInt(buffer);
                        System.arraycopy(raw, start, buffer, 0, buffer.length);
                        start += buffer.length;
                        int sellPrice4 = bytesToInt(buffer);
                        System.arraycopy(raw, start, buffer, 0, buffer.length);
                        start += buffer.length;
                        int sellCount4 = bytesToInt(buffer);
                        System.arraycopy(raw, start, buffer, 0, buffer.length);
                        start += buffer.length;
                        int sellPrice3 = bytesToInt(buffer);
                        System.arraycopy(raw, start, buffer, 0, buffer.length);
                        start += buffer.length;
                        int sellCount3 = bytesToInt(buffer);
                        System.arraycopy(raw, start, buffer, 0, buffer.length);
                        start += buffer.length;
                        int sellPrice2 = bytesToInt(buffer);
                        System.arraycopy(raw, start, buffer, 0, buffer.length);
                        start += buffer.length;
                        int sellCount2 = bytesToInt(buffer);
                        System.arraycopy(raw, start, buffer, 0, buffer.length);
                        start += buffer.length;
                        int sellPrice1 = bytesToInt(buffer);
                        System.arraycopy(raw, start, buffer, 0, buffer.length);
                        start += buffer.length;
                        int sellCount1 = bytesToInt(buffer);
                        System.arraycopy(raw, start, buffer, 0, buffer.length);
                        start += buffer.length;
                        int buyPrice1 = bytesToInt(buffer);
                        System.arraycopy(raw, start, buffer, 0, buffer.length);
                        start += buffer.length;
                        int buyCount1 = bytesToInt(buffer);
                        System.arraycopy(raw, start, buffer, 0, buffer.length);
                        start += buffer.length;
                        int buyPrice2 = bytesToInt(buffer);
                        System.arraycopy(raw, start, buffer, 0, buffer.length);
                        start += buffer.length;
                        int buyCount2 = bytesToInt(buffer);
                        System.arraycopy(raw, start, buffer, 0, buffer.length);
                        start += buffer.length;
                        int buyPrice3 = bytesToInt(buffer);
                        System.arraycopy(raw, start, buffer, 0, buffer.length);
                        start += buffer.length;
                        int buyCount3 = bytesToInt(buffer);
                        System.arraycopy(raw, start, buffer, 0, buffer.length);
                        start += buffer.length;
                        int buyPrice4 = bytesToInt(buffer);
                        System.arraycopy(raw, start, buffer, 0, buffer.length);
                        start += buffer.length;
                        int buyCount4 = bytesToInt(buffer);
                        System.arraycopy(raw, start, buffer, 0, buffer.length);
                        start += buffer.length;
                        int buyPrice5 = bytesToInt(buffer);
                        System.arraycopy(raw, start, buffer, 0, buffer.length);
                        start += buffer.length;
                        int buyCount5 = bytesToInt(buffer);
                        double bp5 = buyPrice5 / 1000d;
                        double bp4 = buyPrice4 / 1000d;
                        double bp3 = buyPrice3 / 1000d;
                        double bp2 = buyPrice2 / 1000d;
                        double bp1 = buyPrice1 / 1000d;
                        double sp1 = sellPrice1 / 1000d;
                        double sp2 = sellPrice2 / 1000d;
                        double sp3 = sellPrice3 / 1000d;
                        double sp4 = sellPrice4 / 1000d;
                        double sp5 = sellPrice5 / 1000d;
                        // The order difference is the total of the sell counts minus the total of
                        // the buy counts, and the ratio divides it by the sum of both. Example:
                        // sells totalling 300 and buys totalling 100 give fsum 200 and 200 * 100 /
                        // 400 = "50.00%".
                        int sCount = sellCount1 + sellCount2 + sellCount3 + sellCount4 + sellCount5;
                        int bCount = buyCount1 + buyCount2 + buyCount3 + buyCount4 + buyCount5;
                        int fsum = sCount - bCount;
                        double fcount = bCount + sCount;
                        double percent = 0.00d;
                        String fval = "0.00%";
                        // With no counts on either side, the ratio stays "0.00%" and its color is
                        // chosen from zero.
                        if (fcount != 0) {
                            percent = fsum * 100 / fcount;
                            fval = (new StringBuilder()).append(priceFormat.format(percent)).append("%").toString();
                        }
                        // The constructor arguments follow the same order from sell level 5 to buy
                        // level 5, ending with the difference and the ratio. Each price is
                        // formatted by the symbol's code, and each count is written as a plain
                        // integer.
                        SummaryRecord summary = new SummaryRecord(formatPrice(sp5, code), String.valueOf(sellCount5),
                                formatPrice(sp4, code), String.valueOf(sellCount4), formatPrice(sp3, code),
                                String.valueOf(sellCount3), formatPrice(sp2, code), String.valueOf(sellCount2),
                                formatPrice(sp1, code), String.valueOf(sellCount1), formatPrice(bp1, code),
                                String.valueOf(buyCount1), formatPrice(bp2, code), String.valueOf(buyCount2),
                                formatPrice(bp3, code), String.valueOf(buyCount3), formatPrice(bp4, code),
                                String.valueOf(buyCount4), formatPrice(bp5, code), String.valueOf(buyCount5),
                                String.valueOf(fsum), fval);
                        summary.setType(fieldCode);
                        summary.setVolumeColor("");
                        // Every level price is colored against preClose, so without an earlier '1'
                        // these prices are compared with -1.
                        summary.setSellPrice5Color(TrendColor.colorForCompare(preClose, sp5));
                        summary.setSellPrice4Color(TrendColor.colorForCompare(preClose, sp4));
                        summary.setSellPrice3Color(TrendColor.colorForCompare(preClose, sp3));
                        summary.setSellPrice2Color(TrendColor.colorForCompare(preClose, sp2));
                        summary.setSellPrice1Color(TrendColor.colorForCompare(preClose, sp1));
                        summary.setBuyPrice1Color(TrendColor.colorForCompare(preClose, bp1));
                        summary.setBuyPrice2Color(TrendColor.colorForCompare(preClose, bp2));
                        summary.setBuyPrice3Color(TrendColor.colorForCompare(preClose, bp3));
                        summary.setBuyPrice4Color(TrendColor.colorForCompare(preClose, bp4));
                        summary.setBuyPrice5Color(TrendColor.colorForCompare(preClose, bp5));
                        summary.setOrderRatioColor(TrendColor.colorForSign(percent));
                        summary.setOrderDifferenceColor(TrendColor.colorForSign(fsum));
                        entry.addRecord(summary);
                        break;

                    // Like '3', this reads two unscaled integers kept as strings with empty
                    // colors.
                    case '5':
                        System.arraycopy(raw, start, buffer, 0, buffer.length);
                        start += buffer.length;
                        value1 = bytesToInt(buffer);
                        System.arraycopy(raw, start, buffer, 0, buffer.length);
                        start += buffer.length;
                        value2 = bytesToInt(buffer);
                        AmountRecord ar = new AmountRecord();
                        ar.setType(fieldCode);
                        ar.setBuy(String.valueOf(value1));
                        ar.setSell(String.valueOf(value2));
                        ar.setBuyColor("");
                        ar.setSellColor("");
                        entry.addRecord(ar);
                        break;

                    // Both values are thousandths shown with two decimals through priceFormat,
                    // whatever the code; 1234 prints as "1.23".
                    case '6':
                        System.arraycopy(raw, start, buffer, 0, buffer.length);
                        start += buffer.length;
                        int fval1 = bytesToInt(buffer);
                        System.arraycopy(raw, start, buffer, 0, buffer.length);
                        start += buffer.length;
                        int fval2 = bytesToInt(buffer);
                        RatioRecord rr = new RatioRecord();
                        rr.setType(fieldCode);
                        rr.setValue(priceFormat.format(fval1 / 1000d));
                        rr.setPercent(priceFormat.format(fval2 / 1000d));
                        rr.setValueColor("");
                        rr.setPercentColor("");
                        entry.addRecord(rr);
                        break;

                    // Two unscaled integers are stored without any color fields.
                    case '7':
                        System.arraycopy(raw, start, buffer, 0, buffer.length);
                        start += buffer.length;
                        value1 = bytesToInt(buffer);
                        System.arraycopy(raw, start, buffer, 0, buffer.length);
                        start += buffer.length;
                        value2 = bytesToInt(buffer);
                        IndexRecord ir = new IndexRecord();
                        ir.setType(fieldCode);
                        ir.setValue(String.valueOf(value1));
                        ir.setChange(String.valueOf(value2));
                        entry.addRecord(ir);
                        break;

                    // Two unscaled integers are kept as strings with empty colors.
                    case '8':
                        System.arraycopy(raw, start, buffer, 0, buffer.length);
                        start += buffer.length;
                        value1 = bytesToInt(buffer);
                        System.arraycopy(raw, start, buffer, 0, buffer.length);
                        start += buffer.length;
                        value2 = bytesToInt(buffer);
                        TurnoverRecord tr = new TurnoverRecord();
                        tr.setType(fieldCode);
                        tr.setLeft(String.valueOf(value1));
                        tr.setRight(String.valueOf(value2));
                        tr.setLeftColor("");
                        tr.setRightColor("");
                        entry.addRecord(tr);
                        break;

                    // Each letter code carries a single 4-byte value. Code 'a' is in thousandths
                    // with a sign color, so -2500 gives "-2.50".
                    case 'a':
                        System.arraycopy(raw, start, buffer, 0, buffer.length);
                        start += buffer.length;
                        double ar1 = bytesToInt(buffer) / 1000d;
                        ValueRecord opn = new ValueRecord();
                        opn.setType(fieldCode);
                        opn.setValue(priceFormat.format(ar1));
                        opn.setColor(TrendColor.colorForSign(ar1));
                        entry.addRecord(opn);
                        break;

                    // Codes 'b', 'c', 'h' and 'i' each read one integer, keep it unscaled as a
                    // decimal string and leave the color empty.
                    case 'b':
                        System.arraycopy(raw, start, buffer, 0, buffer.length);
                        start += buffer.length;
                        int ag1 = bytesToInt(buffer);
                        CodeRecord cag = new CodeRecord();
                        cag.setType(fieldCode);
                        cag.setValue(String.valueOf(ag1));
                        cag.setColor("");
                        entry.addRecord(cag);
                        break;

                    case 'c':
                        System.arraycopy(raw, start, buffer, 0, buffer.length);
                        start += buffer.length;
                        int ars2 = bytesToInt(buffer);
                        SerialRecord todays = new SerialRecord();
                        todays.setType(fieldCode);
                        todays.setValue(String.valueOf(ars2));
                        todays.setColor("");
                        entry.addRecord(todays);
                        break;

                    // Codes 'd' and 'j' divide by 1000 and leave the color empty. Code 'g' scales
                    // the same way but is colored by sign, like 'a'.
                    case 'd':
                        System.arraycopy(raw, start, buffer, 0, buffer.length);
                        start += buffer.length;
                        double ar3 = bytesToInt(buffer) / 1000d;
                        PercentRecord ccr = new PercentRecord();
                        ccr.setType(fieldCode);
                        ccr.setValue(priceFormat.format(ar3));
                        ccr.setColor("");
                        entry.addRecord(ccr);
                        break;

                    case 'g':
                        System.arraycopy(raw, start, buffer, 0, buffer.length);
                        start += buffer.length;
                        double ar4 = bytesToInt(buffer) / 1000d;
                        GrossRecord ctg = new GrossRecord();
                        ctg.setType(fieldCode);
                        ctg.setValue(priceFormat.format(ar4));
                        ctg.setColor(TrendColor.colorForSign(ar4));
                        entry.addRecord(ctg);
                        break;

                    case 'h':
                        System.arraycopy(raw, start, buffer, 0, buffer.length);
                        start += buffer.length;
                        int l = bytesToInt(buffer);
                        LevelRecord lev = new LevelRecord();
                        lev.setType(fieldCode);
                        lev.setValue(String.valueOf(l));
                        lev.setColor("");
                        entry.addRecord(lev);
                        break;

                    case 'i':
                        System.arraycopy(raw, start, buffer, 0, buffer.length);
                        start += buffer.length;
                        int flagValue = bytesToInt(buffer);
                        FlagRecord flg = new FlagRecord();
                        flg.setType(fieldCode);
                        flg.setValue(String.valueOf(flagValue));
                        flg.setColor("");
                        entry.addRecord(flg);
                        break;

                    case 'j':
                        System.arraycopy(raw, start, buffer, 0, buffer.length);
                        start += buffer.length;
                        double mi = bytesToInt(buffer) / 1000d;
                        MetricRecord met = new MetricRecord();
                        met.setType(fieldCode);
                        met.setValue(priceFormat.format(mi));
                        met.setColor("");
                        entry.addRecord(met);
                        break;

                    // An unrecognized code reads no bytes, so the next code in the list reads from
                    // the current position.
                    default:
                        break;
                }
            }

            // The entry is added even if none of its codes were recognized, in which case it
            // carries only the symbol.
            block.addEntry(entry);
        }
        return block;
    }

    /**
     * Sends one 20-byte ranking request and decodes the reply into a RankingResult, or returns
     * null when SocketClient gives no reply. zone, pool and sector are copied whole, back to back,
     * after the six fixed bytes, and page, limit, order and a zero byte follow them. Their
     * combined length must therefore be at most 10. page and limit keep only their low 8 bits, so
     * 200 is sent as -56.
     */
    public static RankingResult fetchQuote(Context ctx, byte zone[], byte pool[], byte sector[], int page, int limit, byte order) {
        byte head[] = new byte[20];
        // The first two bytes carry the request's own length, big-endian, here 0 and 20.
        byte size[] = shortToBytes((short) 20);
        System.arraycopy(size, 0, head, 0, size.length);
        int offset = size.length;
        byte idp[] = new byte[]{
                68, 81
        };
        System.arraycopy(idp, 0, head, offset, idp.length);
        offset += idp.length;
        byte idc[] = new byte[]{
                112, 113
        };
        System.arraycopy(idc, 0, head, offset, idc.length);
        offset += idc.length;
        System.arraycopy(zone, 0, head, offset, zone.length);
        offset += zone.length;
        System.arraycopy(pool, 0, head, offset, pool.length);
        offset += pool.length;
        System.arraycopy(sector, 0, head, offset, sector.length);
        offset += sector.length;
        head[offset] = (byte) page;
        offset++;
        head[offset] = (byte) limit;
        offset++;
        head[offset] = order;
        offset++;
        head[offset] = 0;
        // packRequests adds the outer header, giving a 24-byte packet with a request count of 1.
        byte packet[] = PacketCodec.packRequests(new byte[][]{head});
        byte body[][] = SocketClient.sendRequest(packet, ctx);
        RankingResult result = null;
        if (body != null) {
            // Only the first reply is read. Its header has 18 bytes of fixed fields before the row
            // count.
            byte raw[] = body[0];
            offset = 0;
            result = new RankingResult();
            byte exb[] = new byte[2];
            System.arraycopy(raw, offset, exb, 0, 2);
            offset += exb.length;
            result.exchange = new String(exb);
            byte lay[] = new byte[2];
            System.arraycopy(raw, offset, lay, 0, lay.length);
            offset += lay.length;
            result.sector = new String(lay);
            byte cat[] = new byte[2];
            System.arraycopy(raw, offset, cat, 0, cat.length);
            offset += cat.length;
            result.category = new String(cat);
            byte dat[] = new byte[4];
            System.arraycopy(raw, offset, dat, 0, dat.length);
            offset += dat.length;
            // date and time are the raw 4 bytes turned into Strings with the platform charset, not
            // decoded as integers.
            result.date = new String(dat);
            byte tim[] = new byte[4];
            System.arraycopy(raw, offset, tim, 0, tim.length);
            offset += tim.length;
            result.time = new String(tim);
            byte knd[] = new byte[1];
            knd[0] = raw[offset];
            offset++;
            result.kind = knd[0];
            byte mod[] = new byte[1];
            mod[0] = raw[offset];
            offset++;
            result.mode = mod[0];
            byte fil[] = new byte[1];
            fil[0] = raw[offset];
            offset++;
            result.flag = new String(fil);
            byte agg[] = new byte[1];
            agg[0] = raw[offset];
            offset++;
            result.count = agg[0];
            // The row count is one signed byte, and the 3 bytes after it are skipped together with
            // it.
            byte rowCount = raw[offset];
            offset += 4;
            byte arr[] = new byte[4];
            // Each row is exactly 52 bytes: an 8-byte symbol and eleven 4-byte integers. Capping
            // by the bytes left keeps a short reply from being overrun; with 120 bytes left and a
            // count of 5, only 2 rows are read. A count byte above 127 is negative, so no rows are
            // read at all.
            int rowLimit = Math.min(rowCount, (raw.length - offset) / 52);
            for (int idx = 0; idx < rowLimit; idx++) {
                QuoteRow row = new QuoteRow();
                byte sym[] = new byte[8];
                System.arraycopy(raw, offset, sym, 0, sym.length);
                offset += sym.length;
                // The symbol is trimmed here, unlike the block parsers, which keep the padding.
                row.symbol = (new String(sym)).trim();
                System.arraycopy(raw, offset, arr, 0, arr.length);
                offset += arr.length;
                // The six ratio-like fields are thousandths formatted through
                // Formats.twoDecimalFormat. upNum, downNum, noChangeNum, volume and turnover stay
                // as raw integers.
                double changeRatio = bytesToInt(arr) / 1000d;
                row.changeRatio = Formats.twoDecimalFormat.format(changeRatio);
                System.arraycopy(raw, offset, arr, 0, arr.length);
                offset += arr.length;
                double upRatio = bytesToInt(arr) / 1000d;
                row.upRatio = Formats.twoDecimalFormat.format(upRatio);
                System.arraycopy(raw, offset, arr, 0, arr.length);
                offset += arr.length;
                double avgPrice = bytesToInt(arr) / 1000d;
                row.avgPrice = Formats.twoDecimalFormat.format(avgPrice);
                System.arraycopy(raw, offset, arr, 0, arr.length);
                offset += arr.length;
                double swing = bytesToInt(arr) / 1000d;
                row.swing = Formats.twoDecimalFormat.format(swing);
                System.arraycopy(raw, offset, arr, 0, arr.length);
                offset += arr.length;
                double changeHandRatio = bytesToInt(arr) / 1000d;
                row.changeHandRatio = Formats.twoDecimalFormat.format(changeHandRatio);
                System.arraycopy(raw, offset, arr, 0, arr.length);
                offset += arr.length;
                row.upNum = bytesToInt(arr);
                System.arraycopy(raw, offset, arr, 0, arr.length);
                offset += arr.length;
                row.downNum = bytesToInt(arr);
                System.arraycopy(raw, offset, arr, 0, arr.length);
                offset += arr.length;
                row.noChangeNum = bytesToInt(arr);
                System.arraycopy(raw, offset, arr, 0, arr.length);
                offset += arr.length;
                row.volume = bytesToInt(arr);
                System.arraycopy(raw, offset, arr, 0, arr.length);
                offset += arr.length;
                row.turnover = bytesToInt(arr);
                System.arraycopy(raw, offset, arr, 0, arr.length);
                offset += arr.length;
                double priceEarningRatio = bytesToInt(arr) / 1000d;
                row.priceEarningRatio = Formats.twoDecimalFormat.format(priceEarningRatio);
                result.rows.add(row);
            }
        }
        return result;
    }

    /**
     * Requests one field block for the given symbols and returns the first decoded Quote, or null
     * when there is no reply or no entries. symbol may list several comma-separated symbols, each
     * encoding to at least 8 bytes, but only the first Quote comes back. Decoding goes through
     * parseBlockPlain, so every price uses two decimals whatever the symbol's code.
     */
    public static Quote fetchStockInfo(Context ctx, String symbol) {
        byte idp[] = new byte[]{
                108, 116
        };
        // The 12-byte field-code list holds nine set bytes followed by three zero bytes, and
        // buildSymbolRequest copies it whole.
        byte idx[] = new byte[12];
        idx[0] = 48;
        idx[1] = 49;
        idx[2] = 50;
        idx[3] = 51;
        idx[4] = 52;
        idx[5] = 53;
        idx[6] = 54;
        idx[7] = 55;
        idx[8] = 56;
        // With one symbol, the request is 8 + 12 + 12 = 32 bytes, and the outer packet is 36
        // bytes.
        byte request[] = PacketCodec.buildSymbolRequest(idp, idx, symbol);
        byte packet[] = PacketCodec.packRequests(new byte[][]{request});
        byte body[][] = SocketClient.sendRequest(packet, ctx);
        Quote quote = null;
        if (body != null) {
            PacketBlock block = parseBlockPlain(body[0]);
            List quotes = toQuotes(block);
            if (quotes != null && !quotes.isEmpty()) {
                quote = (Quote) quotes.get(0);
            }
        }
        return quote;
    }

    /**
     * Sends the same request as fetchStockInfo but decodes it with parseBlock, so the code map can
     * switch fund symbols to three decimals. code is keyed by the untrimmed 8-byte symbol, may
     * carry a "rank" fallback, and must not be null.
     */
    public static Quote fetchStockInfoWithRank(Context ctx, String symbol, Map code) {
        byte idp[] = new byte[]{
                108, 116
        };
        byte idx[] = new byte[12];
        idx[0] = 48;
        idx[1] = 49;
        idx[2] = 50;
        idx[3] = 51;
        idx[4] = 52;
        idx[5] = 53;
        idx[6] = 54;
        idx[7] = 55;
        idx[8] = 56;
        byte request[] = PacketCodec.buildSymbolRequest(idp, idx, symbol);
        byte packet[] = PacketCodec.packRequests(new byte[][]{request});
        byte body[][] = SocketClient.sendRequest(packet, ctx);
        Quote quote = null;
        if (body != null) {
            PacketBlock block = parseBlock(body[0], code);
            List quotes = toQuotes(block);
            if (quotes != null && !quotes.isEmpty()) {
                quote = (Quote) quotes.get(0);
            }
        }
        return quote;
    }

    /**
     * Chooses three decimals for codes accepted by Formats.isFundCode and two otherwise, so 1.2346
     * prints as "1.235" in the first case and "1.23" in the second.
     */
    private static String formatPrice(double value, String code) {
        if (Formats.isFundCode(code)) {
            return ratioFormat.format(value);
        } else {
            return priceFormat.format(value);
        }
    }

    /**
     * Builds a 28-byte history request for one stock and returns the decoded ticks, or null when
     * there is no reply or it is empty. The layout is a 2-byte length, two bytes left zero, 2
     * category bytes, 2 period bytes, the stock bytes, two 4-byte integers, a 2-byte count and a
     * trailing short of 2. These add up to 28 only when the stock is 8 characters, and category
     * and period must each hold at least 2 bytes.
     */
    public static List fetchHistory(Context ctx, String stock, byte category[], byte period[], int count) {
        int size = 28;
        byte raw[] = new byte[size];
        byte number[] = null;
        int offset = 0;
        number = shortToBytes((short) size);
        System.arraycopy(number, 0, raw, offset, number.length);
        offset += number.length;
        byte type[] = new byte[]{};
        System.arraycopy(type, 0, raw, offset, type.length);
        offset += 2;
        System.arraycopy(category, 0, raw, offset, 2);
        offset += 2;
        System.arraycopy(period, 0, raw, offset, 2);
        offset += 2;
        // stock.length() bounds the copy, so the stock must encode to at least as many bytes as it
        // has characters. An 8-character single-byte symbol fills its slot exactly.
        System.arraycopy(stock.getBytes(), 0, raw, offset, stock.length());
        offset += stock.length();
        // Both range integers are fixed constants here, whereas fetchHistoryByDate takes the
        // second one from its caller.
        number = intToBytes(20110201);
        System.arraycopy(number, 0, raw, offset, number.length);
        offset += number.length;
        number = intToBytes(20110203);
        System.arraycopy(number, 0, raw, offset, number.length);
        offset += number.length;
        // count travels as a short, so values above 32767 wrap to negative.
        number = shortToBytes((short) count);
        System.arraycopy(number, 0, raw, offset, number.length);
        offset += number.length;
        number = shortToBytes((short) 2);
        System.arraycopy(number, 0, raw, offset, number.length);
        // The outer header is built inline the same way packRequests builds it: a total of 32
        // bytes, a request count of 1, then the 28 request bytes.
        int esize = raw.length + 4;
        byte bytes[] = new byte[(short) esize];
        number = shortToBytes((short) esize);
        System.arraycopy(number, 0, bytes, 0, number.length);
        number = shortToBytes((short) 1);
        System.arraycopy(number, 0, bytes, number.length, number.length);
        System.arraycopy(raw, 0, bytes, 2 + number.length, raw.length);
        byte body[][] = SocketClient.sendRequest(bytes, ctx);
        if (body != null && body.length > 0) {
            return parseTicks(body[0]);
        } else {
            return null;
        }
    }

    /**
     * Sends the same 28-byte request as fetchHistory, except that the second 4-byte integer comes
     * from endDate. endDate must parse with Integer.parseInt, otherwise NumberFormatException
     * escapes before anything is sent.
     */
    public static List fetchHistoryByDate(Context ctx, String stock, byte category[], byte period[], String endDate, int count) {
        int length = 28;
        byte request[] = new byte[length];
        byte buffer[] = null;
        int pos = 0;
        buffer = shortToBytes((short) length);
        System.arraycopy(buffer, 0, request, pos, buffer.length);
        pos += buffer.length;
        byte type[] = new byte[]{};
        System.arraycopy(type, 0, request, pos, type.length);
        pos += 2;
        System.arraycopy(category, 0, request, pos, 2);
        pos += 2;
        System.arraycopy(period, 0, request, pos, 2);
        pos += 2;
        System.arraycopy(stock.getBytes(), 0, request, pos, stock.length());
        pos += stock.length();
        buffer = intToBytes(20110201);
        System.arraycopy(buffer, 0, request, pos, buffer.length);
        pos += buffer.length;
        buffer = intToBytes(Integer.parseInt(endDate));
        System.arraycopy(buffer, 0, request, pos, buffer.length);
        pos += buffer.length;
        buffer = shortToBytes((short) count);
        System.arraycopy(buffer, 0, request, pos, buffer.length);
        pos += buffer.length;
        buffer = shortToBytes((short) 2);
        System.arraycopy(buffer, 0, request, pos, buffer.length);
        // The outer header is inline again: a total of 32, a count of 1, and the request copied
        // from offset 4.
        int length2 = request.length + 4;
        byte packet[] = new byte[(short) length2];
        buffer = shortToBytes((short) length2);
        System.arraycopy(buffer, 0, packet, 0, buffer.length);
        buffer = shortToBytes((short) 1);
        System.arraycopy(buffer, 0, packet, buffer.length, buffer.length);
        System.arraycopy(request, 0, packet, 2 + buffer.length, request.length);
        byte body[][] = SocketClient.sendRequest(packet, ctx);
        if (body != null && body.length > 0) {
            return parseTicks(body[0]);
        } else {
            return null;
        }
    }

    /**
     * Requests one ranked page of rows from "from" to "to" and returns it as QuoteItem objects, or
     * null without a reply. The market bytes, read as a string, choose between buildOrderRequest
     * and buildOrderRequestWithFlag, and the flag variant is sent with a zero period. from and to
     * are written as big-endian shorts.
     */
    public static List fetchRankList(Context ctx, byte layout[], byte fieldCodes[], byte market[], byte type[], byte sortKey[], short from, short to, byte order) {
        byte request[] = "".equals(new String(market)) ? buildOrderRequest(layout, fieldCodes, market, type, sortKey, from, to, order) : buildOrderRequestWithFlag(layout, fieldCodes, market, type, sortKey, from, to, order, (byte) 0);
        // The 4-byte outer header is written inline: the total length, then a request count of 1.
        byte out[] = new byte[request.length + 4];
        byte total[] = shortToBytes((short) (request.length + 4));
        System.arraycopy(total, 0, out, 0, total.length);
        byte count[] = shortToBytes((short) 1);
        System.arraycopy(count, 0, out, total.length, count.length);
        System.arraycopy(request, 0, out, total.length + count.length, request.length);
        byte body[][] = SocketClient.sendRequest(out, ctx);
        List quoteList = null;
        if (body == null) {
            quoteList = null;
        } else {
            // The map carries only a "rank" fallback, so every symbol in the reply is formatted
            // with the trimmed type string as its code.
            Map map = new HashMap();
            map.put("rank", (new String(type)).trim());
            PacketBlock block = PacketCodec.parseBlock(body[0], map);
            quoteList = toQuoteItems(block);
        }
        return quoteList;
    }

    /**
     * Sends one ranking request per entry of fieldCodes in a single packet and returns a list
     * holding one QuoteItem list per request, in request order, or null without a reply. Each
     * index splits into a period index, index / sortKeys.length, and a sort index, index %
     * sortKeys.length. With 3 sort keys, index 4 uses periods[1], sortKeys[1] and orders[1].
     * periods and orders must cover every index this produces, and every request asks for rows 0
     * to 8.
     */
    public static List fetchBatchRanks(Context ctx, byte layout[], byte fieldCodes[][], byte market[], byte type[], byte sortKeys[][], byte orders[], byte periods[]) {
        int total = fieldCodes.length;
        byte fullRequest[][] = new byte[fieldCodes.length][];
        for (int index = 0; index < fieldCodes.length; index++) {
            int i = index / sortKeys.length;
            int j = index % sortKeys.length;
            byte request[] = PacketCodec.buildOrderRequestWithFlag(layout, fieldCodes[index], market, type, sortKeys[j], (short) 0, (short) 8, orders[j], periods[i]);
            fullRequest[index] = request;
        }
        byte packet[] = PacketCodec.packRequests(fullRequest);
        byte body[][] = SocketClient.sendRequest(packet, ctx);
        List quoteList = null;
        if (body == null) {
            quoteList = null;
        } else {
            quoteList = new ArrayList();
            // Replies are read by the same index, so body must contain one reply per request. The
            // type string here is not trimmed, unlike in fetchRankList.
            for (int i = 0; i < total; i++) {
                Map map = new HashMap();
                map.put("rank", new String(type));
                PacketBlock block = parseBlock(body[i], map);
                List quotes = toQuoteItems(block);
                quoteList.add(quotes);
            }
        }
        return quoteList;
    }

    /**
     * Copies each entry into a Quote with its own QuoteColorRule, dispatching on the record's
     * field code. Only codes '0' to '8' are mapped, and letter-code records produced by parseBlock
     * are ignored here. Entries keep the order of the block.
     */
    private static List toQuotes(PacketBlock block) {
        List quoteList = new ArrayList();
        List entryList = block.getEntries();
        for (int i = 0; i < entryList.size(); i++) {
            Quote quote = new Quote();
            QuoteColorRule colorRule = new QuoteColorRule();
            quote.setColorRule(colorRule);
            List recordList = ((StockEntry) entryList.get(i)).getRecords();
            String symbol = ((StockEntry) entryList.get(i)).getSymbol();
            quote.setField4(symbol);
            // With an 8-character symbol, field2 gets characters 0 and 1 and field3 gets
            // characters 2 to 7, while field4 keeps the whole string; a symbol shorter than 2
            // characters would throw in substring.
            quote.setField3(symbol.substring(2));
            quote.setField5(((StockEntry) entryList.get(i)).getName());
            quote.setField2(symbol.substring(0, 2));
            for (int j = 0; j < recordList.size(); j++) {
                // Records are matched by the type character set in the parser, so each cast must
                // match the class the parser created for that code.
                switch (((FieldRecord) recordList.get(j)).getType()) {
                    case '0':
                        PriceRecord price = (PriceRecord) recordList.get(j);
                        quote.setField6(price.getPrice());
                        quote.setField41(price.getChange());
                        quote.setField42(price.getChangeRatio());
                        colorRule.setField1(price.getPriceColor());
                        colorRule.setField34(price.getChangeColor());
                        colorRule.setField35(price.getRatioColor());
                        break;
                    case '1':
                        VolumeRecord volume = (VolumeRecord) recordList.get(j);
                        quote.setField7(volume.getVolume());
                        quote.setField8(volume.getTurnover());
                        colorRule.setField2(volume.getRatio());
                        colorRule.setField3(volume.getColor());
                        break;
                    case '2':
                        DiffRecord difference = (DiffRecord) recordList.get(j);
                        quote.setField9(difference.getCurrent());
                        quote.setField10(difference.getCompare());
                        // field1 receives the ratio, which stays unset when no '1' came before the
                        // '2' in the block.
                        quote.setField1(difference.getRatio());
                        colorRule.setField6(difference.getCurrentColor());
                        colorRule.setField7(difference.getCompareColor());
                        colorRule.setField38(difference.getRemark());
                        break;
                    case '3':
                        CountRecord count = (CountRecord) recordList.get(j);
                        quote.setField11(count.getBuy());
                        quote.setField12(count.getSell());
                        colorRule.setField8(count.getBuyColor());
                        colorRule.setField9(count.getSellColor());
                        break;
                    case '4':
                        SummaryRecord summary = (SummaryRecord) recordList.get(j);
                        quote.setField14(summary.getSellPrice5());
                        quote.setField15(summary.getSellVolume5());
                        quote.setField16(summary.getSellPrice4());
                        quote.setField17(summary.getSellVolume4());
                        quote.setField18(summary.getSellPrice3());
                        quote.setField19(summary.getSellVolume3());
                        quote.setField20(summary.getSellPrice2());
                        quote.setField21(summary.getSellVolume2());
                        quote.setField22(summary.getSellPrice1());
                        quote.setField23(summary.getSellVolume1());
                        quote.setField24(summary.getBuyPrice1());
                        quote.setField25(summary.getBuyVolume1());
                        quote.setField26(summary.getBuyPrice2());
                        quote.setField27(summary.getBuyVolume2());
                        quote.setField28(summary.getBuyPrice3());
                        quote.setField29(summary.getBuyVolume3());
                        quote.setField30(summary.getBuyPrice4());
                        quote.setField31(summary.getBuyVolume4());
                        quote.setField32(summary.getBuyPrice5());
                        quote.setField33(summary.getBuyVolume5());
                        // The summary's ratio goes to field44 and the difference to field43, and
                        // their colors go to field37 and field36.
                        quote.setField44(summary.getOrderRatio());
                        quote.setField43(summary.getOrderDifference());
                        colorRule.setField12(summary.getSellVolume5Color());
                        colorRule.setField14(summary.getSellVolume4Color());
                        colorRule.setField16(summary.getSellVolume3Color());
                        colorRule.setField18(summary.getSellVolume2Color());
                        colorRule.setField20(summary.getSellVolume1Color());
                        colorRule.setField22(summary.getBuyVolume1Color());
                        colorRule.setField24(summary.getBuyVolume2Color());
                        colorRule.setField26(summary.getBuyVolume3Color());
                        colorRule.setField28(summary.getBuyVolume4Color());
                        colorRule.setField30(summary.getBuyVolume5Color());
                        colorRule.setField11(summary.getSellPrice5Color());
                        colorRule.setField13(summary.getSellPrice4Color());
                        colorRule.setField15(summary.getSellPrice3Color());
                        colorRule.setField17(summary.getSellPrice2Color());
                        colorRule.setField19(summary.getSellPrice1Color());
                        colorRule.setField21(summary.getBuyPrice1Color());
                        colorRule.setField23(summary.getBuyPrice2Color());
                        colorRule.setField25(summary.getBuyPrice3Color());
                        colorRule.setField27(summary.getBuyPrice4Color());
                        colorRule.setField29(summary.getBuyPrice5Color());
                        colorRule.setField37(summary.getOrderRatioColor());
                        colorRule.setField36(summary.getOrderDifferenceColor());
                        break;
                    case '5':
                        AmountRecord amount = (AmountRecord) recordList.get(j);
                        quote.setField34(amount.getBuy());
                        quote.setField35(amount.getSell());
                        colorRule.setField31(amount.getBuyColor());
                        colorRule.setField32(amount.getSellColor());
                        break;
                    case '6':
                        RatioRecord ratio = (RatioRecord) recordList.get(j);
                        quote.setField36(ratio.getValue());
                        quote.setField13(ratio.getPercent());
                        colorRule.setField33(ratio.getValueColor());
                        colorRule.setField10(ratio.getPercentColor());
                        break;
                    // Codes '7' and '8' copy values only and set no color fields.
                    case '7':
                        IndexRecord index = (IndexRecord) recordList.get(j);
                        quote.setField37(index.getValue());
                        quote.setField38(index.getChange());
                        break;
                    case '8':
                        TurnoverRecord turnover = (TurnoverRecord) recordList.get(j);
                        quote.setField39(turnover.getLeft());
                        quote.setField40(turnover.getRight());
                        break;
                    default:
                        break;
                }
            }


            quoteList.add(quote);
        }

        return quoteList;
    }

    /**
     * Chooses one of three request sets by type and returns a map of decoded results. It returns
     * null when there is no reply or when type matches no branch. stock is the code map passed to
     * parseBlock in the detail branch. Each branch reads the replies in exactly the order its
     * requests were packed, so reordering the packRequests array means reordering the body reads
     * too.
     */
    public static Map fetchDetailByType(Context ctx, String symbol, String type, Map stock) {
        Map map = null;
        if ("detail".equals(type)) {
            // layout1 is 24 bytes: the length, six zero bytes, the 8-byte symbol at offset 8, a
            // 4-byte kind with two set bytes at offset 16, and a 4-byte integer at offset 20.
            byte layout1[] = new byte[24];
            byte size[] = shortToBytes((short) 24);
            System.arraycopy(size, 0, layout1, 0, size.length);
            byte lay[];
            lay = new byte[]{};
            System.arraycopy(lay, 0, layout1, 2, lay.length);
            lay = new byte[]{};
            System.arraycopy(lay, 0, layout1, 4, lay.length);
            lay = new byte[2];
            System.arraycopy(lay, 0, layout1, 6, 2);
            // The symbol must encode to at least 8 bytes, or the arraycopy throws
            // IndexOutOfBoundsException; any bytes past 8 are ignored.
            byte myid[] = symbol.getBytes();
            System.arraycopy(myid, 0, layout1, 8, 8);
            byte kind[] = new byte[4];
            kind[0] = 97;
            kind[1] = 100;
            System.arraycopy(kind, 0, layout1, 16, kind.length);
            byte num[] = intToBytes(93030);
            System.arraycopy(num, 0, layout1, 20, num.length);
            // layout2 is 20 bytes: the length, six zero bytes, the symbol at offset 8, and four
            // zero bytes at offset 16.
            byte layout2[] = new byte[20];
            lay = shortToBytes((short) 20);
            System.arraycopy(lay, 0, layout2, 0, lay.length);
            byte mob[] = new byte[]{};
            System.arraycopy(mob, 0, layout2, 2, mob.length);
            mob = new byte[]{};
            System.arraycopy(mob, 0, layout2, 4, mob.length);
            mob = new byte[2];
            System.arraycopy(mob, 0, layout2, 6, 2);
            myid = symbol.getBytes();
            System.arraycopy(myid, 0, layout2, 8, 8);
            mob = new byte[]{};
            System.arraycopy(mob, 0, layout2, 16, mob.length);

            byte head[] = {115, 116};
            // Only the first of the four field-code bytes is set, and the other three stay zero.
            byte fieldCodes[] = new byte[4];
            fieldCodes[0] = 51;
            byte request[] = buildSymbolRequest(head, fieldCodes, symbol);

            //build request
            byte packet[] = packRequests(new byte[][]{layout1, layout2, request});

            //sent request
            byte body[][] = SocketClient.sendRequest(packet, ctx);
            if (body != null) {
                Quote quote = null;
                List quotes = null;
                int offset0 = 0;
                //parse pos
                byte response[] = body[offset0++];
                List fields = new ArrayList();
                // The first reply's text starts after 6 header bytes, 8 symbol bytes and 8 more
                // skipped bytes, at offset 22.
                int curpos = 6;
                byte symbol1[] = new byte[8];
                System.arraycopy(response, curpos, symbol1, 0, symbol1.length);
                curpos += symbol1.length;
                curpos += 8;
                byte fieldArray[] = new byte[response.length - curpos];
                System.arraycopy(response, curpos, fieldArray, 0, fieldArray.length);
                String fieldArrayStr = new String(fieldArray);
                // Each line must split into exactly four "_" parts: price, count, side and time;
                // other lines are skipped. A four-part line with a non-numeric price or count
                // throws NumberFormatException out of this method, and an empty side part throws
                // on charAt.
                String records[] = fieldArrayStr.split("\n");
                for (int l = 0; l < records.length; l++) {
                    String record = records[l];
                    String fieldsStr[] = record.split("_");
                    if (fieldsStr.length != 4) {
                        continue;
                    }
                    Position detail = new Position();
                    detail.setPrice(Float.parseFloat(fieldsStr[0]));
                    detail.setCount(Long.parseLong(fieldsStr[1]));
                    detail.setSide(fieldsStr[2].charAt(0));
                    detail.setTime(fieldsStr[3]);

                    fields.add(detail);
                }

                // The second reply is the per-price volume list and the third is the field block,
                // both in packing order.
                List fields2 = parseDividedPrice(body[offset0++]);


                //parse stock quote
                PacketBlock block = parseBlock(body[offset0++], stock);
                quotes = toQuotes(block);
                // toQuotes always returns a list, so only an empty block yields a null qtData.
                quote = quotes != null && !quotes.isEmpty() ? (Quote) quotes.get(0) : null;
                //return - OK
                map = new HashMap();
                // Callers read the three results under these keys, and qtData may be null.
                map.put("ExchangeDetail", fields);
                map.put("DividedPrice", fields2);
                map.put("qtData", quote);
            } else {
                map = null;
            }
        } else if ("".equals(type)) {
            //build request
            byte packet[] = packRequests(new byte[][]{buildDetailRequest(symbol), buildSimpleRequest(symbol)});

            //sent request
            byte body[][] = SocketClient.sendRequest(packet, ctx);
            if (body == null) {
                map = null;
            } else {
                // The first reply is the trade list and the second is the flow text, matching the
                // order of buildDetailRequest and buildSimpleRequest in the packet.
                int offset = 0;

                List fields = parseExchangeList(body[offset++]);

                byte response[] = body[offset++];
                TimeRecord flow = new TimeRecord();
                byte symbolBytes[] = new byte[8];
                System.arraycopy(response, 6, symbolBytes, 0, symbolBytes.length);
                // This reply's text starts right after the symbol, at offset 14, with no extra
                // skipped bytes.
                int curpos = 6 + symbolBytes.length;
                byte fieldArray[] = new byte[response.length - curpos];
                System.arraycopy(response, curpos, fieldArray, 0, fieldArray.length);
                String fieldsStr[] = (new String(fieldArray)).split("_");
                // Exactly six "_"-separated numbers fill the TimeRecord in this fixed order. Any
                // other count leaves it with its defaults, and a non-numeric part throws
                // NumberFormatException.
                if (fieldsStr.length == 6) {
                    flow.setMainInflow(Long.parseLong(fieldsStr[0]));
                    flow.setFinishTime(Long.parseLong(fieldsStr[1]));
                    flow.setMainOutflow(Long.parseLong(fieldsStr[2]));
                    flow.setRetailInflow(Long.parseLong(fieldsStr[3]));
                    flow.setDeadline(Long.parseLong(fieldsStr[4]));
                    flow.setRetailOutflow(Long.parseLong(fieldsStr[5]));
                }

                //return - OK
                map = new HashMap();
                map.put("BigExchange", fields);
                map.put("MoneyInflow", flow);
            }
        } else if ("min".equals(type)) {
            // The 16-byte request carries only the symbol, and the single reply is decoded as an
            // intraday chart.
            byte request[] = buildCodeRequest(symbol);

            //build packet
            byte packet[] = packRequests(new byte[][]{request});

            //send request
            byte body[][] = SocketClient.sendRequest(packet, ctx);
            if (body == null) {
                map = null;
            } else {
                int offset0 = 0;
                byte response[] = body[offset0++];
                ChartData minData = parseChart(response);

                //return - OK
                map = new HashMap();
                map.put("minData", minData);
            }
        }

        // A type that matches no branch leaves map null, the same result as a failed request.
        return map;
    }

    /**
     * Asks for listing changes on the given date for three sectors of one market in a single
     * packet, then merges the results. The returned map uses key 1 for added DataItems, -1 for
     * removed ones and 0 for the date list, mirroring parseGroupedBlock. It returns null without a
     * reply.
     */
    public static Map fetchStockListChanges(Context ctx, byte date[]) {
        byte market[] = new byte[]{
                71, 90
        };
        byte sector1[] = new byte[]{};
        // buildLookupRequest fits sector, market and date into 12 bytes. The date may therefore be
        // at most 6 bytes with an empty sector and at most 4 with the two-byte sector.
        byte hsa[] = buildLookupRequest(sector1, date, market);
        byte sector2[] = new byte[]{
                115, 122
        };
        byte szb[] = buildLookupRequest(sector2, date, market);
        byte sector3[] = new byte[]{};
        byte hsb[] = buildLookupRequest(sector3, date, market);
        byte packet[] = packRequests(new byte[][]{hsa, szb, hsb});
        byte body[][] = SocketClient.sendRequest(packet, ctx);
        Map groups = null;
        if (body == null) {
            groups = null;
        } else {
            int offset = 0;

            //parse hsa
            byte reply[] = body[offset++];
            // Replies are read in packing order: the first sector, then the two-byte sector, then
            // the third.
            Map changes = parseGroupedBlock(reply);
            List added1 = (List) changes.get(Integer.valueOf(1));
            List removed1 = (List) changes.get(Integer.valueOf(-1));
            // Only this first reply's date list is returned, and the date lists of the other two
            // replies are discarded.
            List dateList = (List) changes.get(Integer.valueOf(0));

            //parse szb
            reply = body[offset++];
            changes = parseGroupedBlock(reply);
            List added2 = (List) changes.get(Integer.valueOf(1));
            List removed2 = (List) changes.get(Integer.valueOf(-1));

            //parse hsb
            reply = body[offset++];
            changes = parseGroupedBlock(reply);
            List added3 = (List) changes.get(Integer.valueOf(1));
            List removed3 = (List) changes.get(Integer.valueOf(-1));

            //fill result
            List merged = new ArrayList();
            // The added lists are concatenated in sector order, then the removed lists the same
            // way; duplicates across sectors are kept.
            merged.addAll(added1);
            merged.addAll(added2);
            merged.addAll(added3);
            List addedList = merged;
            merged = new ArrayList();
            merged.addAll(removed1);
            merged.addAll(removed2);
            merged.addAll(removed3);
            List removedList = merged;

            //return - OK
            groups = new HashMap();
            groups.put(Integer.valueOf(1), addedList);
            groups.put(Integer.valueOf(-1), removedList);
            groups.put(Integer.valueOf(0), dateList);
        }

        return groups;
    }

    /**
     * Decodes a listing-change reply into a map with key 1 for added items, -1 for removed items
     * and 0 for the date. All three lists exist even when the text holds nothing. The header is 6
     * bytes (two read and dropped, then four skipped), followed by a 4-byte big-endian integer.
     * The rest is compressed text that ZipUtil.inflateToString expands into one line per symbol.
     */
    private static Map parseGroupedBlock(byte response[]) {
        Map groupedList = new HashMap();
        List addedList = new ArrayList();
        List removedList = new ArrayList();
        List dateList = new ArrayList();
        groupedList.put(Integer.valueOf(1), addedList);
        groupedList.put(Integer.valueOf(-1), removedList);
        groupedList.put(Integer.valueOf(0), dateList);
        int offset = 0;
        byte pivot[] = new byte[2];
        System.arraycopy(response, offset, pivot, 0, 2);
        offset += pivot.length;
        pivot = new byte[2];
        System.arraycopy(response, offset, pivot, 0, 2);
        offset += pivot.length;
        offset += 2;
        pivot = new byte[4];
        System.arraycopy(response, offset, pivot, 0, 4);
        offset += pivot.length;
        // The integer is stored as its decimal string, not as a parsed date.
        dateList.add(String.valueOf(bytesToInt(pivot)));
        byte zipped[] = new byte[response.length - offset];
        System.arraycopy(response, offset, zipped, 0, zipped.length);
        String array[] = ZipUtil.inflateToString(zipped).split("\n");
        if (array != null) {
            for (int i = 0; i < array.length; i++) {
                String symbol = array[i];
                // Each line starts with '+' or '-' and one more character, which substring(2)
                // drops. The rest is symbol_name, with an optional third part for the type that
                // defaults to "test". The symbol must be at least 8 characters and the line must
                // contain a "_", or the split and substrings throw.
                if (symbol != null && !"".equals(symbol)) {
                    symbol = symbol.substring(2);
                    String strMeta[] = symbol.split("_");
                    symbol = strMeta[0];
                    // zone is the symbol's first two characters and id is the next six, characters
                    // 2 to 7.
                    String zone = symbol.substring(0, 2);
                    String id = symbol.substring(2, 8);
                    String name = strMeta[1];
                    String simpleName = StockUtils.toSimpleName(name);
                    String type = "test";
                    if (strMeta.length >= 3) {
                        type = strMeta[2];
                    }
                    DataItem item = new DataItem(symbol, id, name, type, zone, simpleName);
                    // The sign is checked on the original line, so a line with neither sign is
                    // parsed but ends up in no list.
                    if (array[i].startsWith("+")) {
                        addedList.add(item);
                    } else if (array[i].startsWith("-")) {
                        removedList.add(item);
                    }

                }
            }

        }
        return groupedList;
    }

    /**
     * Writes value big-endian, most significant byte first: 258 becomes {0, 0, 1, 2} and -1
     * becomes four -1 bytes.
     */
    public static byte[] intToBytes(int value) {
        byte src[] = new byte[4];
        for (int i = 0; i < src.length; i++) {

            // The shift for index i is (3 - i) * 8, so index 0 takes bits 24 to 31 and index 3
            // takes bits 0 to 7.
            src[i] = (byte) (value >> (3 - i) * 8);
        }

        return src;
    }

    /**
     * Builds a 16-byte request: a length of 16, six zero bytes, then the symbol's bytes from
     * offset 8. The whole encoded symbol is copied, so it must be at most 8 bytes, and a shorter
     * one leaves the tail zero.
     */
    private static byte[] buildCodeRequest(String symbol) {
        byte request[] = new byte[16];
        byte buffer[] = shortToBytes((short) 16);
        System.arraycopy(buffer, 0, request, 0, buffer.length);
        int offset = buffer.length;
        byte bytes[] = new byte[]{};
        System.arraycopy(bytes, 0, request, offset, bytes.length);
        offset += 2;
        bytes = new byte[]{};
        System.arraycopy(bytes, 0, request, offset, bytes.length);
        offset += 2;
        bytes = new byte[]{};
        System.arraycopy(bytes, 0, request, offset, bytes.length);
        offset += 2;
        byte symbolBytes[] = symbol.getBytes();
        System.arraycopy(symbolBytes, 0, request, offset, symbolBytes.length);
        symbol.getBytes();
        return request;
    }

    /**
     * Produces two big-endian bytes: 20 gives {0, 20} and 300 gives {1, 44}. Negative shorts keep
     * their bit pattern, so -1 gives {-1, -1}.
     */
    private static byte[] shortToBytes(short value) {
        int len = 2;
        byte bytes[] = new byte[len];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) ((value >>> (len - 1 - i) * 8) & 0xff);
        }

        return bytes;
    }

    /**
     * Builds a field-block request for one or more comma-separated symbols. The 12 in the length
     * counts the 2-byte length, two 2-byte ids, a 2-byte layout, the marker byte, the symbol-count
     * byte and 2 padding bytes, so layout must be exactly 2 bytes for the last symbol to fit.
     * Example: 4 field codes and two symbols give 16 + 12 + 4 = 32 bytes.
     */
    private static byte[] buildSymbolRequest(byte layout[], byte fields[], String symbol) {
        String idx[] = symbol.split(",");
        int length = 8 * idx.length + 12 + fields.length;
        byte request[] = new byte[length];
        byte size[] = shortToBytes((short) length);
        System.arraycopy(size, 0, request, 0, size.length);
        int offset = size.length;
        byte p1[] = new byte[]{
                68, 81
        };
        System.arraycopy(p1, 0, request, offset, p1.length);
        offset += p1.length;
        byte p2[] = new byte[]{
                113, 116
        };
        System.arraycopy(p2, 0, request, offset, p2.length);
        offset += p2.length;
        System.arraycopy(layout, 0, request, offset, layout.length);
        offset += layout.length;
        System.arraycopy(fields, 0, request, offset, fields.length);
        offset += fields.length;
        // A fixed marker byte follows the field codes, then the symbol count and two zero padding
        // bytes.
        request[offset] = (byte) 76;
        offset++;
        // The symbol count is one byte, so more than 127 symbols would be sent as a negative
        // count.
        request[offset] = (byte) idx.length;
        offset++;
        offset += 2;
        for (int i = 0; i < idx.length; i++) {
            String id = idx[i];
            byte buffer[] = id.getBytes();
            // Exactly 8 bytes are copied per symbol, so each symbol must encode to at least 8
            // bytes, and anything past 8 is dropped.
            System.arraycopy(buffer, 0, request, offset, 8);
            offset += 8;
        }

        return request;
    }

    /**
     * Builds a 12-byte lookup request: the length, a 2-byte id, layout, zone (or two zero bytes
     * when zone is null), then the date. layout, zone and date together must be at most 8 bytes,
     * and any unused tail bytes stay zero.
     */
    private static byte[] buildLookupRequest(byte layout[], byte date[], byte zone[]) {
        byte request[] = new byte[12];
        byte size[] = shortToBytes((short) 12);
        System.arraycopy(size, 0, request, 0, size.length);
        int offset = size.length;
        byte p1[] = new byte[]{
                83, 76
        };
        System.arraycopy(p1, 0, request, offset, p1.length);
        offset += p1.length;
        System.arraycopy(layout, 0, request, offset, layout.length);
        offset += layout.length;
        // A null zone still reserves its two bytes, so the date lands at the same offset as with a
        // 2-byte zone.
        if (zone != null) {
            System.arraycopy(zone, 0, request, offset, zone.length);
            offset += zone.length;
        } else {
            offset += 2;
        }
        System.arraycopy(date, 0, request, offset, date.length);
        return request;
    }

    /**
     * Builds a ranking request of 32 + fieldCodes.length bytes. In order it holds the length, two
     * 2-byte ids, layout, the field codes, a marker byte and a zero, two padding bytes, market,
     * type, the sort key, from and to as shorts, the order byte and a closing zero. The fixed
     * parts take 16 bytes, so layout, market, type and sortKey together must be at most 16. With
     * sizes 2, 2, 4 and 4, the last four bytes stay zero.
     */
    private static byte[] buildOrderRequest(byte layout[], byte fieldCodes[], byte market[], byte type[], byte sortKey[], short from, short to, byte order) {
        int length = 32 + fieldCodes.length;
        byte request[] = new byte[length];
        int offset = 0;
        byte header[] = shortToBytes((short) length);
        System.arraycopy(header, 0, request, offset, header.length);
        offset += header.length;
        byte id[] = new byte[]{
                68, 81
        };
        System.arraycopy(id, 0, request, offset, id.length);
        offset += id.length;
        id = new byte[]{
                113, 116
        };
        System.arraycopy(id, 0, request, offset, id.length);
        offset += id.length;
        System.arraycopy(layout, 0, request, offset, layout.length);
        offset += layout.length;
        System.arraycopy(fieldCodes, 0, request, offset, fieldCodes.length);
        offset += fieldCodes.length;
        id = new byte[]{
                80
        };
        System.arraycopy(id, 0, request, offset, id.length);
        offset += id.length;
        request[offset] = 0;
        offset++;
        offset += 2;
        System.arraycopy(market, 0, request, offset, market.length);
        offset += market.length;
        System.arraycopy(type, 0, request, offset, type.length);
        offset += type.length;
        System.arraycopy(sortKey, 0, request, offset, sortKey.length);
        offset += sortKey.length;
        byte index[] = shortToBytes(from);
        System.arraycopy(index, 0, request, offset, index.length);
        offset += index.length;
        index = shortToBytes(to);
        System.arraycopy(index, 0, request, offset, index.length);
        offset += index.length;
        request[offset] = order;
        offset++;
        request[offset] = 0;
        return request;
    }

    /**
     * Uses the same layout as buildOrderRequest, but with a different marker byte, two more
     * padding bytes after market, and period in place of the closing zero. The extra padding
     * leaves 14 bytes for layout, market, type and sortKey. The 2, 2, 4 and 4 bytes sent by
     * fetchQuoteAndRank fit with two zero bytes to spare.
     */
    private static byte[] buildOrderRequestWithFlag(byte layout[], byte fieldCodes[], byte market[], byte type[], byte sortKey[], short from, short to, byte order, byte period) {
        int length = 32 + fieldCodes.length;
        byte request[] = new byte[length];
        int offset = 0;
        byte header[] = shortToBytes((short) length);
        System.arraycopy(header, 0, request, offset, header.length);
        offset += header.length;
        byte id[] = new byte[]{
                68, 81
        };
        System.arraycopy(id, 0, request, offset, id.length);
        offset += id.length;
        id = new byte[]{
                113, 116
        };
        System.arraycopy(id, 0, request, offset, id.length);
        offset += id.length;
        System.arraycopy(layout, 0, request, offset, layout.length);
        offset += layout.length;
        System.arraycopy(fieldCodes, 0, request, offset, fieldCodes.length);
        offset += fieldCodes.length;
        id = new byte[]{
                82
        };
        System.arraycopy(id, 0, request, offset, id.length);
        offset += id.length;
        request[offset] = 0;
        offset++;
        offset += 2;
        System.arraycopy(market, 0, request, offset, market.length);
        offset += market.length;
        offset += 2;
        System.arraycopy(type, 0, request, offset, type.length);
        offset += type.length;
        System.arraycopy(sortKey, 0, request, offset, sortKey.length);
        offset += sortKey.length;
        byte index[] = shortToBytes(from);
        System.arraycopy(index, 0, request, offset, index.length);
        offset += index.length;
        index = shortToBytes(to);
        System.arraycopy(index, 0, request, offset, index.length);
        offset += index.length;
        request[offset] = order;
        offset++;
        request[offset] = period;
        return request;
    }

    /**
     * Concatenates requests behind a 4-byte header: the total length including the header, then
     * the request count, both as big-endian shorts. Example: requests of 32 and 20 bytes give a
     * total of 56 and the header {0, 56, 0, 2}. The total must stay at most 32767, because both
     * the array size and the header go through a short.
     */
    private static byte[] packRequests(byte requests[][]) {
        int total = 4;
        for (int i = 0; i < requests.length; i++) {
            total += requests[i].length;
        }

        byte packet[] = new byte[(short) total];
        byte header[] = shortToBytes((short) total);
        System.arraycopy(header, 0, packet, 0, header.length);
        header = shortToBytes((short) requests.length);
        System.arraycopy(header, 0, packet, header.length, header.length);
        // offset starts at 4, just past both header shorts.
        int offset = 2 + header.length;
        for (int i = 0; i < requests.length; i++) {
            System.arraycopy(requests[i], 0, packet, offset, requests[i].length);
            offset += requests[i].length;
        }

        return packet;
    }

    /**
     * Decodes an intraday reply into ChartData: a 34-byte header, then 8-byte points of price and
     * running total. The header skips 6 bytes, then reads the symbol, a 2-byte point count, two
     * skipped bytes, the previous close, four skipped bytes, the latest price and a base total.
     * Prices are in thousandths, so 10500 is 10.5.
     */
    private static ChartData parseChart(byte response[]) {
        ChartData chart = new ChartData();
        int offset = 6;
        byte symbol[] = new byte[8];
        System.arraycopy(response, offset, symbol, 0, symbol.length);
        offset += symbol.length;
        byte step[] = new byte[2];
        System.arraycopy(response, offset, step, 0, step.length);
        offset += step.length;
        offset += 2;
        byte prePrice[] = new byte[4];
        System.arraycopy(response, offset, prePrice, 0, prePrice.length);
        offset += prePrice.length;
        offset += 4;
        byte lastPrice[] = new byte[4];
        System.arraycopy(response, offset, lastPrice, 0, lastPrice.length);
        offset += lastPrice.length;
        byte lastVolume[] = new byte[4];
        System.arraycopy(response, offset, lastVolume, 0, lastVolume.length);
        offset += lastVolume.length;
        short interval = bytesToShort(step);
        int basePriceInt = bytesToInt(prePrice);
        int lastPriceInt = bytesToInt(lastPrice);
        int lastVolInt = bytesToInt(lastVolume);
        float basePrice = (float) basePriceInt / 1000f;
        float lastPrc = (float) lastPriceInt / 1000f;
        // A zero latest price falls back to the previous close, so the first point uses the close
        // when no trade price is given.
        if (lastPrc == 0.0f)
            lastPrc = basePrice;
        // The chart code keeps all 8 symbol bytes untrimmed.
        chart.setCode(new String(symbol));
        chart.setPrevClose(basePrice);
        chart.setLastPrice(lastPrc);
        chart.setBaseVolume(lastVolInt);
        // The first point pairs the latest price with the base total and is added before any
        // decoded point.
        chart.addPoint(new Coefficient(lastPrc, lastVolInt));
        int totalSize = interval;
        // highest and lowest both start at the previous close, so the price range always includes
        // it.
        float lowest = basePrice, highest = basePrice;
        int count = offset;
        // cumulative level of the previous point; each point stores the difference to it
        int previousLevel = lastVolInt;
        int maxLevel = lastVolInt;
        // The loop reads at most interval - 2 points and no more than the whole 8-byte pairs left
        // in the reply; an interval below 2 reads none. Example: an interval of 242 with 800 bytes
        // after the header reads 100 points.
        int pointCount = Math.min(totalSize - 2, Math.max(0, (response.length - count) / 8));
        for (int i = 0; i < pointCount; i++) {
            Coefficient coefficient = new Coefficient();
            byte factor[] = new byte[4];
            System.arraycopy(response, count, factor, 0, factor.length);
            count += factor.length;
            byte level[] = new byte[4];
            System.arraycopy(response, count, level, 0, level.length);
            count += level.length;
            int factorInt = bytesToInt(factor);
            int levelInt = bytesToInt(level);
            // Each point's volume is the change in the running total: a base of 500 followed by
            // totals 800 and 1100 gives volumes 300 and 300.
            int levelDelta = levelInt - previousLevel;
            float factorFloat = (float) factorInt / 1000f;
            coefficient.price = factorFloat;
            coefficient.volume = levelDelta;
            // minute numbers the decoded points from 1 in reply order.
            coefficient.minute = i + 1;
            chart.addPoint(coefficient);
            if (factorFloat > highest)
                highest = factorFloat;
            if (factorFloat < lowest)
                lowest = factorFloat;
            // maxLevel starts at the base total, so the volume axis is always at least that tall.
            if (levelDelta > maxLevel)
                maxLevel = levelDelta;
            // the day's volume before the last point: a refresh of that point counts its volume from it
            if (i == pointCount - 1)
                chart.setLastVolume((long) previousLevel);
            previousLevel = levelInt;
        }

        // Both ranges span x from 0 to 242, whatever the number of points read.
        chart.priceRange.minX = 0;
        chart.priceRange.maxX = 242;
        // A flat price series gets a band 10% above and below it, so 10.0 becomes 9.0 to 11.0 and
        // the axis never has zero height.
        if (lowest == highest) {
            chart.priceRange.maxY = highest * 1.1;
            chart.priceRange.minY = lowest * 0.9;
        } else {
            chart.priceRange.maxY = highest;
            chart.priceRange.minY = lowest;
        }

        // The range and the previous close go to ChartMath.adjustRange, whose result replaces the
        // price range.
        chart.priceRange = ChartMath.adjustRange(chart.priceRange, basePrice);
        chart.volumeRange.minY = 0;
        chart.volumeRange.maxY = maxLevel;
        chart.volumeRange.minX = 0;
        chart.volumeRange.maxX = 242;
        return chart;
    }

    /**
     * Requests three field codes for the given symbols and returns every decoded Quote, or null
     * without a reply. Unlike fetchStockInfo, it returns the whole list, which is empty when the
     * block has no entries.
     */
    public static List fetchTicks(Context ctx, String symbol) {
        byte head[] = {115, 116};
        byte fieldCodes[] = new byte[4];
        fieldCodes[0] = 48;
        fieldCodes[1] = 49;
        fieldCodes[2] = 56;
        byte request[] = buildSymbolRequest(head, fieldCodes, symbol);

        //build packet
        byte packet[] = packRequests(new byte[][]{request});

        //send request
        byte body[][] = SocketClient.sendRequest(packet, ctx);
        if (body == null) {
            return null;
        } else {
            int offset = 0;

            byte response[] = body[offset++];
            PacketBlock block = parseBlockPlain(response);
            List quotes = toQuotes(block);

            //return - OK
            return quotes;
        }
    }

    /**
     * Copies each entry into a QuoteItem with StockDetailExtra colors. It maps codes '0' to '3',
     * '6', '8' and the letter codes, and skips '4', '5' and '7' records. field14 gets the symbol
     * after its first two characters, field13 gets those two, and field4 keeps the whole symbol.
     */
    private static List toQuoteItems(PacketBlock block) {
        List quoteList = new ArrayList();
        List entryList = block.getEntries();
        for (int i = 0; i < entryList.size(); i++) {
            QuoteItem quote = new QuoteItem();
            StockDetailExtra colorRule = new StockDetailExtra();
            quote.setColors(colorRule);
            List recordList = ((StockEntry) entryList.get(i)).getRecords();
            String symbol = ((StockEntry) entryList.get(i)).getSymbol();
            quote.setField14(symbol.substring(2));
            quote.setField5(((StockEntry) entryList.get(i)).getName());
            quote.setField13(symbol.substring(0, 2));
            quote.setField4(symbol);
            for (int j = 0; j < recordList.size(); j++) {
                switch (((FieldRecord) recordList.get(j)).getType()) {
                    case '0':
                        PriceRecord price = (PriceRecord) recordList.get(j);
                        quote.setField15(price.getPrice());
                        quote.setField24(price.getChange());
                        quote.setField25(price.getChangeRatio());
                        colorRule.setField11(price.getPriceColor());
                        colorRule.setField20(price.getChangeColor());
                        colorRule.setField21(price.getRatioColor());
                        break;
                    case '1':
                        VolumeRecord volume = (VolumeRecord) recordList.get(j);
                        quote.setField16(volume.getVolume());
                        quote.setField17(volume.getTurnover());
                        colorRule.setField12(volume.getRatio());
                        colorRule.setField13(volume.getColor());
                        break;
                    case '2':
                        DiffRecord difference = (DiffRecord) recordList.get(j);
                        quote.setField18(difference.getCurrent());
                        quote.setField19(difference.getCompare());
                        quote.setField26(difference.getRatio());
                        colorRule.setField14(difference.getCurrentColor());
                        colorRule.setField15(difference.getCompareColor());
                        colorRule.setField22(difference.getRemark());
                        break;
                    case '3':
                        CountRecord count = (CountRecord) recordList.get(j);
                        quote.setField20(count.getBuy());
                        quote.setField21(count.getSell());
                        colorRule.setField16(count.getBuyColor());
                        colorRule.setField17(count.getSellColor());
                        break;
                    case '6':
                        RatioRecord ratio = (RatioRecord) recordList.get(j);
                        quote.setField23(ratio.getValue());
                        quote.setField22(ratio.getPercent());
                        colorRule.setField18(ratio.getPercentColor());
                        colorRule.setField19(ratio.getValueColor());
                        break;
                    case '8':
                        TurnoverRecord turnover = (TurnoverRecord) recordList.get(j);
                        quote.setField11(turnover.getLeft());
                        quote.setField12(turnover.getRight());
                        colorRule.setField9(turnover.getLeftColor());
                        colorRule.setField10(turnover.getRightColor());
                        break;

                    // The letter codes fill fields 1 to 3 and 6 to 10, with colors 1 to 8, in
                    // switch order; each value has already been formatted by the parser.
                    case 'a':
                        ValueRecord opn = (ValueRecord) recordList.get(j);
                        quote.setField1(opn.getValue());
                        colorRule.setField1(opn.getColor());
                        break;

                    case 'b':
                        CodeRecord ag1 = (CodeRecord) recordList.get(j);
                        quote.setField2(ag1.getValue());
                        colorRule.setField2(ag1.getColor());
                        break;

                    case 'c':
                        SerialRecord ag2 = (SerialRecord) recordList.get(j);
                        quote.setField3(ag2.getValue());
                        colorRule.setField3(ag2.getColor());
                        break;

                    case 'd':
                        PercentRecord ccr = (PercentRecord) recordList.get(j);
                        quote.setField6(ccr.getValue());
                        colorRule.setField4(ccr.getColor());
                        break;

                    case 'g':
                        GrossRecord ctg = (GrossRecord) recordList.get(j);
                        quote.setField7(ctg.getValue());
                        colorRule.setField5(ctg.getColor());
                        break;

                    case 'h':
                        LevelRecord l = (LevelRecord) recordList.get(j);
                        quote.setField8(l.getValue());
                        colorRule.setField6(l.getColor());
                        break;

                    case 'i':
                        FlagRecord fs = (FlagRecord) recordList.get(j);
                        quote.setField9(fs.getValue());
                        colorRule.setField7(fs.getColor());
                        break;

                    case 'j':
                        MetricRecord met = (MetricRecord) recordList.get(j);
                        quote.setField10(met.getValue());
                        colorRule.setField8(met.getColor());
                        break;

                    default:
                        break;
                }
            }

            quoteList.add(quote);
        }

        return quoteList;
    }

    /**
     * Sends a quote request and a ranking request in one packet. It returns a map with the first
     * Quote under "qtDatas" and the ranked QuoteItem list under "rankDatas", or null without a
     * reply. The first reply is decoded with the caller's code map, and the second with a map that
     * holds only a fixed "rank" fallback.
     */
    public static Map fetchQuoteAndRank(Context ctx, String symbol, Map code) {
        byte head[] = {109, 116};
        // Six of the eight field-code bytes are set, and the last two stay zero.
        byte quoteFieldCodes[] = new byte[8];
        quoteFieldCodes[0] = 48;
        quoteFieldCodes[1] = 49;
        quoteFieldCodes[2] = 50;
        quoteFieldCodes[3] = 51;
        quoteFieldCodes[4] = 54;
        quoteFieldCodes[5] = 56;

        byte request1[] = buildSymbolRequest(head, quoteFieldCodes, symbol);
        byte layout[] = {
                115, 116
        };
        byte fieldCodes[] = new byte[4];
        fieldCodes[0] = 48;
        fieldCodes[1] = 49;
        byte market[] = new byte[]{
                104, 115
        };
        byte type[] = new byte[4];
        type[0] = 97;
        type[1] = 103;
        byte sortKey[] = new byte[4];
        sortKey[0] = 112;
        sortKey[1] = 99;
        sortKey[2] = 114;
        // The ranking part asks for rows 0 to 20, with a fixed order byte and a zero period.
        byte request2[] = buildOrderRequestWithFlag(layout, fieldCodes, market, type, sortKey, (short) 0, (short) 20, (byte) 68, (byte) 0);
        byte packet[] = PacketCodec.packRequests(new byte[][]{request1, request2});
        byte body[][] = SocketClient.sendRequest(packet, ctx);
        Map map = null;
        if (body == null) {
            map = null;
        } else {
            map = new HashMap();
            Quote quote = null;
            List quotes = null;
            // body[0] and body[1] follow the packing order of request1 and request2.
            PacketBlock block = parseBlock(body[0], code);
            quotes = toQuotes(block);
            quote = quotes != null && !quotes.isEmpty() ? (Quote) quotes.get(0) : null;
            Map codeMap = new HashMap();
            codeMap.put("rank", "");
            block = parseBlock(body[1], codeMap);
            quotes = toQuoteItems(block);
            //return - OK
            map.put("qtDatas", quote);
            map.put("rankDatas", quotes);
        }
        return map;
    }

    /**
     * Builds a 24-byte request: the length, six zero bytes, 8 symbol bytes at offset 8, the short
     * 100 at offset 16, then six zero bytes. The symbol must encode to at least 8 bytes.
     */
    private static byte[] buildDetailRequest(String symbol) {
        byte request[] = new byte[24];
        byte buffer[] = shortToBytes((short) 24);
        System.arraycopy(buffer, 0, request, 0, buffer.length);
        int offset = buffer.length;
        byte bytes[] = new byte[]{};
        System.arraycopy(bytes, 0, request, offset, bytes.length);
        offset += 2;
        bytes = new byte[]{};
        System.arraycopy(bytes, 0, request, offset, bytes.length);
        offset += 2;
        bytes = new byte[2];
        System.arraycopy(bytes, 0, request, offset, bytes.length);
        offset += bytes.length;
        bytes = symbol.getBytes();
        System.arraycopy(bytes, 0, request, offset, 8);
        offset += 8;
        byte tail[] = shortToBytes((short) 100);
        System.arraycopy(tail, 0, request, offset, tail.length);
        offset += tail.length;
        tail = new byte[]{};
        System.arraycopy(tail, 0, request, offset, tail.length);
        return request;
    }

    /**
     * Decodes a history reply into ChartItem ticks, then marks the ticks named in an optional
     * remark trailer. The header holds 2 skipped bytes, a 2-byte category, 2 more skipped bytes,
     * the 8-byte symbol, a 2-byte tick count and a scale byte, and the ticks start at offset 18.
     * Each tick is 28 bytes: open, close, high and low in thousandths, then volume, amount and a
     * time integer.
     */
    private static List parseTicks(byte response[]) {
        List ticks = new ArrayList();
        int offset = 2;
        byte categoryBytes[] = new byte[2];
        System.arraycopy(response, offset, categoryBytes, 0, categoryBytes.length);
        offset += categoryBytes.length;
        String category = new String(categoryBytes);
        // The category decides whether each tick's time integer becomes a formatted calendar time
        // or stays as its decimal string. It also selects how remarks are matched to ticks below.
        boolean isTimeType = !"".equals(category) && !"".equals(category) && !"".equals(category);
        offset += 2;
        byte symbol[] = new byte[8];
        System.arraycopy(response, offset, symbol, 0, symbol.length);
        offset += symbol.length;
        byte stepBytes[] = new byte[2];
        System.arraycopy(response, offset, stepBytes, 0, stepBytes.length);
        offset += stepBytes.length;
        short step = bytesToShort(stepBytes);
        // tens digit scales the volume, units digit scales the amount (powers of 100)
        byte scaleDigits = response[offset];
        int volumePower = scaleDigits / 10;
        int amountPower = scaleDigits % 10;
        // Example: a scale byte of 21 gives volumePower 2 and amountPower 1, so volumes are
        // multiplied by 10000 and amounts by 100. Powers up to 4 give exact scales, while the int
        // cast caps larger ones at Integer.MAX_VALUE.
        long volumeScale = (int) Math.pow(10, volumePower * 2);
        long amountScale = (int) Math.pow(10, amountPower * 2);

        byte buffer[] = new byte[4];
        // One byte after the scale byte is skipped, which puts the first tick at offset 18.
        int pos = offset + 2;
        // Reads the smaller of the stated count and the whole 28-byte records present. A count
        // above 32767 reads as negative and yields no ticks.
        int tickCount = Math.min(step, Math.max(0, (response.length - pos) / 28));
        for (int i = 0; i < tickCount; i++) {
            System.arraycopy(response, pos, buffer, 0, buffer.length);
            pos += buffer.length;
            int openInt = bytesToInt(buffer);
            System.arraycopy(response, pos, buffer, 0, buffer.length);
            pos += buffer.length;
            int closeInt = bytesToInt(buffer);
            System.arraycopy(response, pos, buffer, 0, buffer.length);
            pos += buffer.length;
            int highInt = bytesToInt(buffer);
            System.arraycopy(response, pos, buffer, 0, buffer.length);
            pos += buffer.length;
            int lowInt = bytesToInt(buffer);

            System.arraycopy(response, pos, buffer, 0, buffer.length);
            pos += buffer.length;
            int volumeInt = bytesToInt(buffer);

            System.arraycopy(response, pos, buffer, 0, buffer.length);
            pos += buffer.length;
            int moneyInt = bytesToInt(buffer);

            System.arraycopy(response, pos, buffer, 0, buffer.length);
            pos += buffer.length;
            int dateInt = bytesToInt(buffer);

            ChartItem tick = new ChartItem();
            tick.setOpen((float) openInt / 1000f);
            tick.setClose((float) closeInt / 1000f);
            tick.setHigh((float) highInt / 1000f);
            tick.setLow((float) lowInt / 1000f);
            // Multiplying by a long scale makes the product a long, so scaled volumes and amounts
            // beyond the int range are kept.
            tick.setVolume(volumeInt * volumeScale);
            tick.setAmount(moneyInt * amountScale);
            // index is the tick's position within this reply, starting from 0.
            tick.setIndex(i);

            if (isTimeType) {
                // the time value counts minutes from the start of 2011
                GregorianCalendar calendar = new GregorianCalendar(2011, 0, 1, 0, 0);
                // The time integer is a count of minutes added to the fixed calendar start; a
                // value of 90 lands 90 minutes later.
                calendar.add(Calendar.MINUTE, dateInt);

                Date date = calendar.getTime();
                tick.setTime(timeFormat.format(date));
            } else {
                tick.setTime(String.valueOf(dateInt));
            }

            ticks.add(tick);
        }

        // After the ticks come a 2-byte remark length, two skipped bytes and then the remark text.
        // A reply that ends right after the ticks returns them unmarked.
        offset = pos;
        byte remarkSize[] = new byte[categoryBytes.length];
        if (response.length - offset < remarkSize.length) {
            return ticks;
        }
        System.arraycopy(response, offset, remarkSize, 0, remarkSize.length);
        offset += remarkSize.length;
        int size = bytesToShort(remarkSize);
        int remaining = response.length - offset - 2;
        // A negative or oversized length is treated as no remark, so the copy never reads past the
        // array.
        if (size < 0 || size > remaining) {
            size = 0;
        }
        byte remarkBytes[] = new byte[size];
        if (remarkBytes.length > 0) {
            System.arraycopy(response, offset + 2, remarkBytes, 0, remarkBytes.length);
        }
        String remarks = new String(remarkBytes);
        if (!"".equals(remarks.trim())) {
            // Remarks are "|"-separated pairs, each a time and an optional label joined by "_".
            // Each pair marks at most one tick, the first that matches: it sets selected, sets tag
            // to the remark time, and sets label when one is given.
            String pairs[] = remarks.split("\\|");
            for (int i = 0; i < pairs.length; i++) {
                String pair = pairs[i];
                String args[] = pair.split("_");
                String time = args[0];
                // This mode needs the tick's time string to equal the remark time exactly.
                if ("".equals(category)) {
                    for (int j = 0; j < ticks.size(); j++) {
                        ChartItem tick = (ChartItem) ticks.get(j);
                        if (tick.getTime().equals(time)) {
                            tick.selected = true;
                            tick.tag = time;
                            if (args.length > 1) {
                                tick.label = args[1];
                            }

                            break;
                        }
                    }
                } else if ("".equals(category)) {
                    // This mode marks the first tick whose numeric time is at least the remark
                    // time; a remark of 105 against ticks 100, 103 and 110 marks 110. Both values
                    // must parse as integers, or NumberFormatException escapes.
                    int value = Integer.parseInt(time);
                    for (int j = 0; j < ticks.size(); j++) {
                        ChartItem tick = (ChartItem) ticks.get(j);
                        if (Integer.parseInt(tick.getTime()) >= value) {
                            tick.selected = true;
                            tick.tag = time;
                            if (args.length > 1) {
                                tick.label = args[1];
                            }

                            break;
                        }
                    }
                } else if ("".equals(category)) {
                    // This mode compares the first six characters of the remark and tick times, so
                    // both must be at least six characters long.
                    String val = time.substring(0, 6);
                    for (int j = 0; j < ticks.size(); j++) {
                        ChartItem tick = (ChartItem) ticks.get(j);
                        String temp = tick.getTime().substring(0, 6);
                        if (temp.equals(val)) {
                            tick.selected = true;
                            tick.tag = time;
                            if (args.length > 1) {
                                tick.label = args[1];
                            }

                            break;
                        }
                    }
                }
            }

            return ticks;
        } else {
            return ticks;
        }
    }

    /**
     * Builds a 16-byte request: the length, six zero bytes and 8 symbol bytes from offset 8. The
     * symbol must encode to at least 8 bytes.
     */
    private static byte[] buildSimpleRequest(String symbol) {
        byte request[] = new byte[16];
        byte buffer[] = shortToBytes((short) 16);
        System.arraycopy(buffer, 0, request, 0, buffer.length);
        int offset = buffer.length;
        byte bytes[] = new byte[]{};
        System.arraycopy(bytes, 0, request, offset, bytes.length);
        offset += 2;
        bytes = new byte[]{};
        System.arraycopy(bytes, 0, request, offset, bytes.length);
        offset += 2;
        bytes = new byte[2];
        System.arraycopy(bytes, 0, request, offset, bytes.length);
        offset += bytes.length;
        bytes = symbol.getBytes();
        System.arraycopy(bytes, 0, request, offset, 8);
        return request;
    }

    /**
     * Reads trade lines starting at offset 22, after 6 header bytes, 8 symbol bytes and 8 skipped
     * bytes. Each line must split into exactly five "_" parts: price, volume, amount, a flag
     * character and time. Other lines are skipped, while a five-part line with bad numbers throws
     * NumberFormatException.
     */
    private static List parseExchangeList(byte response[]) {
        List tradeData = new ArrayList();
        int offset = 6;
        byte symbol[] = new byte[8];
        System.arraycopy(response, offset, symbol, 0, symbol.length);
        offset += symbol.length;
        offset += 8;
        byte text[] = new byte[response.length - offset];
        System.arraycopy(response, offset, text, 0, text.length);
        String rows[] = (new String(text)).split("\n");
        for (int i = 0; i < rows.length; i++) {
            String str = rows[i];
            String fieldsStr[] = str.split("_");
            if (fieldsStr.length != 5) {
                continue;
            }
            TradeSnapshot record = new TradeSnapshot();
            record.setPrice(Float.parseFloat(fieldsStr[0]));
            record.setVolume(Long.parseLong(fieldsStr[1]));
            record.setAmount(Long.parseLong(fieldsStr[2]));
            record.setFlag(fieldsStr[3].charAt(0));
            record.setTime(fieldsStr[4]);


            tradeData.add(record);

        }
        return tradeData;
    }

    /**
     * Reads per-price lines from offset 18, after 6 header bytes, 8 symbol bytes and 4 skipped
     * bytes. Each line with exactly four "_" parts becomes a VolumeStats with price, total, buy
     * volume and the last number stored through setLow. Other lines are skipped.
     */
    private static List parseDividedPrice(byte response[]) {
        List clinchInfo = new ArrayList();
        int offset = 6;
        byte symbol[] = new byte[8];
        System.arraycopy(response, offset, symbol, 0, symbol.length);
        offset += symbol.length;
        offset += 4;
        byte text[] = new byte[response.length - offset];
        System.arraycopy(response, offset, text, 0, text.length);
        String rows[] = (new String(text)).split("\n");
        for (int line = 0; line < rows.length; line++) {
            String row = rows[line];
            String fields[] = row.split("_");
            if (fields.length == 4) {
                VolumeStats vs = new VolumeStats();
                vs.setPrice(Float.parseFloat(fields[0]));
                vs.setTotal(Long.parseLong(fields[1]));
                vs.setBuyVolume(Long.parseLong(fields[2]));
                vs.setLow(Long.parseLong(fields[3]));
                clinchInfo.add(vs);
            }
        }
        return clinchInfo;
    }

    /**
     * Combines the first four bytes of src big-endian, and src needs at least four bytes. Masking
     * each byte with 255 keeps sign extension out of the higher bytes: {0, 0, 1, 2} gives 258 and
     * {-1, -1, -1, -1} gives -1.
     */
    private static int bytesToInt(byte src[]) {
        int offset = 0;
        int value = 0;
        value = (value << 8) | src[offset + 0] & 255;
        value = (value << 8) | src[offset + 1] & 255;
        value = (value << 8) | src[offset + 2] & 255;
        value = (value << 8) | src[offset + 3] & 255;
        return value;
    }

    /**
     * Combines two bytes big-endian into a signed short: {1, 44} gives 300, but {-1, -1} gives -1.
     * Counts above 32767 therefore come back negative.
     */
    private static short bytesToShort(byte src[]) {
        short value = 0;
        int offset = 0;
        value |= src[offset + 0] & 255;
        value = (short) (value << 8);
        value |= src[offset + 1] & 255;
        value = (short) (value & 0xffff);
        return value;
    }

    /**
     * Follows the same wire layout and digit-code handling as parseBlock, but takes no code map.
     * Every price uses two decimals, and a zero current price writes literal "0.00" strings.
     * Letter codes are not recognized here, so they consume no bytes and later reads start where
     * their values sit.
     */
    private static PacketBlock parseBlockPlain(byte raw[]) {
        PacketBlock block = new PacketBlock();
        int offset = 0;
        block.setExchange(new String(new char[]{(char) raw[offset], (char) raw[offset + 1]}));
        offset += 2;
        block.setLayout(new String(new char[]{(char) raw[offset], (char) raw[offset + 1]}));
        offset += 2;
        block.setCategory(new String(new char[]{(char) raw[offset], (char) raw[offset + 1]}));
        offset += 2;
        int fieldCount = 0;
        if ("".equals(block.getExchange())) {
            fieldCount = 4;
        } else if ("".equals(block.getExchange())) {
            fieldCount = 8;
        } else if ("".equals(block.getExchange())) {
            fieldCount = 12;
        } else if ("ll".equals(block.getExchange())) {
            fieldCount = 16;
        } else if ("".equals(block.getExchange())) {
            fieldCount = 20;
        }
        char fieldOrder[] = new char[fieldCount];
        for (int i = 0; i < fieldCount; i++) {
            fieldOrder[i] = (char) raw[offset];
            offset++;
        }

        block.setFieldCodes(new String(fieldOrder));
        block.setFlag((char) raw[offset]);
        offset++;
        short entryCount = raw[offset];
        block.setCount(entryCount);
        offset++;
        offset += 2;
        int start = offset;
        for (short e = 0; e < entryCount; e++) {
            StockEntry entry = new StockEntry();
            byte symbolBytes[] = new byte[8];
            System.arraycopy(raw, start, symbolBytes, 0, symbolBytes.length);
            start += symbolBytes.length;
            String symbol = new String(symbolBytes);
            entry.setSymbol(symbol);
            int value1 = 0;
            int value2 = 0;
            byte buffer[] = new byte[4];
            // preClose follows the same rule as in parseBlock: only a '1' earlier in the field
            // list gives '2' and '4' a real reference.
            double preClose = -1d;
            for (int f = 0; f < fieldOrder.length; f++) {
                char fieldCode = fieldOrder[f];
                switch (fieldCode) {
                    // Same arithmetic as parseBlock: 20000 and -1000 give current 20.0, change
                    // -1.0, base 21.0 and a ratio of "-4.76".
                    case '0':
                        System.arraycopy(raw, start, buffer, 0, buffer.length);
                        start += buffer.length;
                        value1 = bytesToInt(buffer);
                        System.arraycopy(raw, start, buffer, 0, buffer.length);
                        start += buffer.length;
                        value2 = bytesToInt(buffer);
                        double current = value1 / 1000d;
                        double change = value2 / 1000d;
                        double base = (value1 - value2) / 1000d;
                        String changeRatio;
                        if (base == 0) {
                            changeRatio = "0.00";
                        } else {
                            changeRatio = priceFormat.format(change * 100 / base);
                        }
                        PriceRecord price = new PriceRecord();
                        if (current == 0) {
                            price.setType(fieldCode);
                            price.setPrice("0.00");
                            price.setChange("0.00");
                            price.setChangeRatio("0.00");
                            price.setPriceColor("");
                            price.setChangeColor("");
                            price.setRatioColor("");
                        } else {
                            price.setType(fieldCode);
                            price.setPrice(priceFormat.format(current));
                            price.setChange(priceFormat.format(change));
                            price.setChangeRatio(changeRatio);
                            price.setPriceColor(TrendColor.colorForSign(change));
                            price.setChangeColor(TrendColor.colorForSign(change));
                            price.setRatioColor(TrendColor.colorForSign(change));
                        }
                        entry.addRecord(price);
                        break;
                    case '1':
                        System.arraycopy(raw, start, buffer, 0, buffer.length);
                        start += buffer.length;
                        value1 = bytesToInt(buffer);
                        System.arraycopy(raw, start, buffer, 0, buffer.length);
                        start += buffer.length;
                        value2 = bytesToInt(buffer);
                        // Here too, the first value of code '1' becomes the reference price for
                        // the later codes of this entry.
                        preClose = value1 / 1000d;
                        VolumeRecord vr = new VolumeRecord();
                        vr.setType(fieldCode);
                        vr.setVolume(priceFormat.format(value1 / 1000d));
                        vr.setTurnover(priceFormat.format(value2 / 1000d));
                        vr.setRatio("");
                        vr.setColor(TrendColor.colorForCompare(value1, value2));
                        entry.addRecord(vr);
                        break;
                    case '2': {
                        System.arraycopy(raw, start, buffer, 0, buffer.length);
                        start += buffer.length;
                        value1 = bytesToInt(buffer);
                        System.arraycopy(raw, start, buffer, 0, buffer.length);
                        start += buffer.length;
                        value2 = bytesToInt(buffer);
                        double a1 = value1 / 1000d;
                        double a2 = value2 / 1000d;
                        DiffRecord diff = new DiffRecord();
                        diff.setType(fieldCode);
                        diff.setCurrent(priceFormat.format(a1));
                        diff.setCompare(priceFormat.format(a2));
                        if (preClose != -1d) {
                            double dval = 0.00d;
                            if (preClose != 0d) {
                                dval = (a1 - a2) / preClose * 100.0;
                            }
                            diff.setRatio(priceFormat.format(dval));
                            diff.setRemark("");
                        }
                        diff.setCurrentColor(TrendColor.colorForCompare(preClose, a1));
                        diff.setCompareColor(TrendColor.colorForCompare(preClose, a2));
                        entry.addRecord(diff);
                        break;
                    }
                    case '3':
                        System.arraycopy(raw, start, buffer, 0, buffer.length);
                        start += buffer.length;
                        value1 = bytesToInt(buffer);
                        System.arraycopy(raw, start, buffer, 0, buffer.length);
                        start += buffer.length;
                        value2 = bytesToInt(buffer);
                        CountRecord cr = new CountRecord();
                        cr.setType(fieldCode);
                        cr.setBuy(String.valueOf(value1));
                        cr.setSell(String.valueOf(value2));
                        cr.setBuyColor("");
                        cr.setSellColor("");
                        entry.addRecord(cr);
                        break;
                    // Twenty 4-byte values in the same order as parseBlock, sell levels 5 to 1
                    // then buy levels 1 to 5, with every price formatted to two decimals.
                    case '4':
                        System.arraycopy(raw, start, buffer, 0, buffer.length);
                        start += buffer.length;
                        int sellPrice5 = bytesToInt(buffer);
                        System.arraycopy(raw, start, buffer, 0, buffer.length);
                        start += buffer.length;
                        int sellCount5 = bytesToInt(buffer);
                        System.arraycopy(raw, start, buffer, 0, buffer.length);
                        start += buffer.length;
                        int sellPrice4 = bytesToInt(buffer);
                        System.arraycopy(raw, start, buffer, 0, buffer.length);
                        start += buffer.length;
                        int sellCount4 = bytesToInt(buffer);
                        System.arraycopy(raw, start, buffer, 0, buffer.length);
                        start += buffer.length;
                        int sellPrice3 = bytesToInt(buffer);
                        System.arraycopy(raw, start, buffer, 0, buffer.length);
                        start += buffer.length;
                        int sellCount3 = bytesToInt(buffer);
                        System.arraycopy(raw, start, buffer, 0, buffer.length);
                        start += buffer.length;
                        int sellPrice2 = bytesToInt(buffer);
                        System.arraycopy(raw, start, buffer, 0, buffer.length);
                        start += buffer.length;
                        int sellCount2 = bytesToInt(buffer);
                        System.arraycopy(raw, start, buffer, 0, buffer.length);
                        start += buffer.length;
                        int sellPrice1 = bytesToInt(buffer);
                        System.arraycopy(raw, start, buffer, 0, buffer.length);
                        start += buffer.length;
                        int sellCount1 = bytesToInt(buffer);
                        System.arraycopy(raw, start, buffer, 0, buffer.length);
                        start += buffer.length;
                        int buyPrice1 = bytesToInt(buffer);
                        System.arraycopy(raw, start, buffer, 0, buffer.length);
                        start += buffer.length;
                        int buyCount1 = bytesToInt(buffer);
                        System.arraycopy(raw, start, buffer, 0, buffer.length);
                        start += buffer.length;
                        int buyPrice2 = bytesToInt(buffer);
                        System.arraycopy(raw, start, buffer, 0, buffer.length);
                        start += buffer.length;
                        int buyCount2 = bytesToInt(buffer);
                        System.arraycopy(raw, start, buffer, 0, buffer.length);
                        start += buffer.length;
                        int buyPrice3 = bytesToInt(buffer);
                        System.arraycopy(raw, start, buffer, 0, buffer.length);
                        start += buffer.length;
                        int buyCount3 = bytesToInt(buffer);
                        System.arraycopy(raw, start, buffer, 0, buffer.length);
                        start += buffer.length;
                        int buyPrice4 = bytesToInt(buffer);
                        System.arraycopy(raw, start, buffer, 0, buffer.length);
                        start += buffer.length;
                        int buyCount4 = bytesToInt(buffer);
                        System.arraycopy(raw, start, buffer, 0, buffer.length);
                        start += buffer.length;
                        int buyPrice5 = bytesToInt(buffer);
                        System.arraycopy(raw, start, buffer, 0, buffer.length);
                        start += buffer.length;
                        int buyCount5 = bytesToInt(buffer);
                        double bp5 = buyPrice5 / 1000d;
                        double bp4 = buyPrice4 / 1000d;
                        double bp3 = buyPrice3 / 1000d;
                        double bp2 = buyPrice2 / 1000d;
                        double bp1 = buyPrice1 / 1000d;
                        double sp1 = sellPrice1 / 1000d;
                        double sp2 = sellPrice2 / 1000d;
                        double sp3 = sellPrice3 / 1000d;
                        double sp4 = sellPrice4 / 1000d;
                        double sp5 = sellPrice5 / 1000d;
                        int sCount = sellCount1 + sellCount2 + sellCount3 + sellCount4 + sellCount5;
                        int bCount = buyCount1 + buyCount2 + buyCount3 + buyCount4 + buyCount5;
                        int fsum = sCount - bCount;
                        double fcount = bCount + sCount;
                        double percent = 0.00d;
                        String fval = "0.00%";
                        if (fcount != 0) {
                            // Example: sells totalling 100 and buys totalling 300 give fsum -200
                            // and -200 * 100 / 400 = "-50.00%".
                            percent = fsum * 100 / fcount;
                            fval = (new StringBuilder()).append(priceFormat.format(percent)).append("%").toString();
                        }
                        SummaryRecord sr = new SummaryRecord(priceFormat.format(sp5), String.valueOf(sellCount5),
                                priceFormat.format(sp4), String.valueOf(sellCount4), priceFormat.format(sp3),
                                String.valueOf(sellCount3), priceFormat.format(sp2), String.valueOf(sellCount2),
                                priceFormat.format(sp1), String.valueOf(sellCount1), priceFormat.format(bp1),
                                String.valueOf(buyCount1), priceFormat.format(bp2), String.valueOf(buyCount2),
                                priceFormat.format(bp3), String.valueOf(buyCount3), priceFormat.format(bp4),
                                String.valueOf(buyCount4), priceFormat.format(bp5), String.valueOf(buyCount5),
                                String.valueOf(fsum), fval);
                        sr.setType(fieldCode);
                        sr.setVolumeColor("");
                        sr.setSellPrice5Color(TrendColor.colorForCompare(preClose, sp5));
                        sr.setSellPrice4Color(TrendColor.colorForCompare(preClose, sp4));
                        sr.setSellPrice3Color(TrendColor.colorForCompare(preClose, sp3));
                        sr.setSellPrice2Color(TrendColor.colorForCompare(preClose, sp2));
                        sr.setSellPrice1Color(TrendColor.colorForCompare(preClose, sp1));
                        sr.setBuyPrice1Color(TrendColor.colorForCompare(preClose, bp1));
                        sr.setBuyPrice2Color(TrendColor.colorForCompare(preClose, bp2));
                        sr.setBuyPrice3Color(TrendColor.colorForCompare(preClose, bp3));
                        sr.setBuyPrice4Color(TrendColor.colorForCompare(preClose, bp4));
                        sr.setBuyPrice5Color(TrendColor.colorForCompare(preClose, bp5));
                        sr.setOrderRatioColor(TrendColor.colorForSign(percent));
                        sr.setOrderDifferenceColor(TrendColor.colorForSign(fsum));
                        entry.addRecord(sr);
                        break;

                    case '5':
                        System.arraycopy(raw, start, buffer, 0, buffer.length);
                        start += buffer.length;
                        value1 = bytesToInt(buffer);
                        System.arraycopy(raw, start, buffer, 0, buffer.length);
                        start += buffer.length;
                        value2 = bytesToInt(buffer);
                        AmountRecord ar = new AmountRecord();
                        ar.setType(fieldCode);
                        ar.setBuy(String.valueOf(value1));
                        ar.setSell(String.valueOf(value2));
                        ar.setBuyColor("");
                        ar.setSellColor("");
                        entry.addRecord(ar);
                        break;

                    case '6':
                        System.arraycopy(raw, start, buffer, 0, buffer.length);
                        start += buffer.length;
                        int fval1 = bytesToInt(buffer);
                        System.arraycopy(raw, start, buffer, 0, buffer.length);
                        start += buffer.length;
                        int fval2 = bytesToInt(buffer);
                        RatioRecord rr = new RatioRecord();
                        rr.setType(fieldCode);
                        rr.setValue(priceFormat.format(fval1 / 1000d));
                        rr.setPercent(priceFormat.format(fval2 / 1000d));
                        rr.setValueColor("");
                        rr.setPercentColor("");
                        entry.addRecord(rr);
                        break;

                    case '7':
                        System.arraycopy(raw, start, buffer, 0, buffer.length);
                        start += buffer.length;
                        value1 = bytesToInt(buffer);
                        System.arraycopy(raw, start, buffer, 0, buffer.length);
                        start += buffer.length;
                        value2 = bytesToInt(buffer);
                        IndexRecord ir = new IndexRecord();
                        ir.setType(fieldCode);
                        ir.setValue(String.valueOf(value1));
                        ir.setChange(String.valueOf(value2));
                        entry.addRecord(ir);
                        break;

                    case '8':
                        System.arraycopy(raw, start, buffer, 0, buffer.length);
                        start += buffer.length;
                        value1 = bytesToInt(buffer);
                        System.arraycopy(raw, start, buffer, 0, buffer.length);
                        start += buffer.length;
                        value2 = bytesToInt(buffer);
                        TurnoverRecord tr = new TurnoverRecord();
                        tr.setType(fieldCode);
                        tr.setLeft(String.valueOf(value1));
                        tr.setRight(String.valueOf(value2));
                        tr.setLeftColor("");
                        tr.setRightColor("");
                        entry.addRecord(tr);
                        break;

                    default:
                        break;
                }
            }

            // The entry is added with whatever records its recognized codes produced, possibly
            // none.
            block.addEntry(entry);
        }

        return block;
    }
}
