/*
 * Checks the bytes of AvroEncoder against the avro library. The first test writes one value per
 * field of a record schema, in field order, and decodes the buffer with GenericDatumReader. The
 * second drives Utf8.putChar and putSurrogatePair over a string and compares the output with the
 * JDK's UTF-8 encoding.
 */
package com.lanrarix.sqdata;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.lanrarix.sqdata.avro.AvroEncoder;

import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.util.Arrays;

import org.apache.avro.Conversions;
import org.apache.avro.LogicalTypes;
import org.apache.avro.Schema;
import org.apache.avro.SchemaBuilder;
import org.apache.avro.generic.GenericDatumReader;
import org.apache.avro.generic.GenericRecord;
import org.apache.avro.io.DecoderFactory;
import org.junit.jupiter.api.Test;

/**
 * A row's values written by AvroEncoder read back by the avro library with the row's schema.
 */
class AvroEncoderTest {

	@Test
	void rowEncodedByAvroEncoderDecodesToTheSameValues() throws Exception {
		// Decimals are bytes with precision 12 and scale 2; the BigDecimal values written below
		// must have scale 2, because the reader applies the schema's scale to the unscaled bytes.
		Schema decimal = LogicalTypes.decimal(12, 2).addToSchema(Schema.create(Schema.Type.BYTES));
		Schema schema = SchemaBuilder.record("row").fields()
				.requiredInt("small")
				.requiredInt("negative")
				.requiredLong("big")
				.requiredBoolean("flag")
				.requiredString("text")
				.name("amount").type(decimal).noDefault()
				.name("negAmount").type(decimal).noDefault()
				.requiredBytes("raw")
				.optionalString("missing")
				.optionalString("present")
				.endRecord();

		ByteBuffer buf = ByteBuffer.allocate(256);
		// 63 is the largest int whose zigzag form, 126, still fits in one varint byte;
		// Integer.MIN_VALUE zigzags to 0xFFFFFFFF, which takes the longest, five-byte form.
		AvroEncoder.addInt(buf, 63);
		AvroEncoder.addInt(buf, Integer.MIN_VALUE);
		AvroEncoder.addLong(buf, 1234567890123456789L);
		AvroEncoder.addBoolean(buf, true);
		// Holds one character each that needs two, three and four UTF-8 bytes, the last written as
		// a surrogate pair.
		AvroEncoder.addString(buf, "h\u00e9llo \u20ac \ud83d\ude00");
		AvroEncoder.addLogicalDecimalAsBytes(buf, new BigDecimal("12345.67"));
		// -0.01 has the unscaled value -1, a single two's-complement byte, which tests the sign.
		AvroEncoder.addLogicalDecimalAsBytes(buf, new BigDecimal("-0.01"));
		AvroEncoder.addBytes(buf, new byte[] { 0, -1, 127 });
		// Each optional string is a union of null and string: the branch index is written as an
		// int, and the string follows only for branch 1.
		AvroEncoder.addInt(buf, 0);                 // union branch null
		AvroEncoder.addInt(buf, 1);                 // union branch string
		AvroEncoder.addString(buf, "");

		// Only the bytes up to position are decoded, so the unused tail of the 256-byte buffer is
		// not read as data.
		byte[] bytes = Arrays.copyOf(buf.array(), buf.position());
		GenericRecord r = new GenericDatumReader<GenericRecord>(schema)
				.read(null, DecoderFactory.get().binaryDecoder(bytes, null));

		assertEquals(63, r.get("small"));
		assertEquals(Integer.MIN_VALUE, r.get("negative"));
		assertEquals(1234567890123456789L, r.get("big"));
		assertEquals(true, r.get("flag"));
		assertEquals("h\u00e9llo \u20ac \ud83d\ude00", r.get("text").toString());
		Conversions.DecimalConversion conv = new Conversions.DecimalConversion();
		assertEquals(new BigDecimal("12345.67"), conv.fromBytes((ByteBuffer) r.get("amount"), decimal, decimal.getLogicalType()));
		assertEquals(new BigDecimal("-0.01"), conv.fromBytes((ByteBuffer) r.get("negAmount"), decimal, decimal.getLogicalType()));
		ByteBuffer raw = (ByteBuffer) r.get("raw");
		assertEquals(ByteBuffer.wrap(new byte[] { 0, -1, 127 }), raw);
		assertEquals(null, r.get("missing"));
		assertEquals("", r.get("present").toString());
	}

	@Test
	void utf8PutsCharactersAndSurrogatePairsAsTheJdkDoes() {
		String text = "a\u00e9\u20ac\ud83d\ude00z";
		ByteBuffer buf = ByteBuffer.allocate(32);
		// the loop JsonCdcRowFormatter runs: a high surrogate is written with its low half
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (!com.lanrarix.sqdata.record.common.Utf8.putChar(buf, c) && i + 1 < text.length()) {
				com.lanrarix.sqdata.record.common.Utf8.putSurrogatePair(buf, c, text.charAt(i + 1));
			}
		}
		// flip sets the limit to the bytes written, so the buffer equals the JDK's bytes only if
		// nothing extra was put.
		assertEquals(ByteBuffer.wrap(text.getBytes(java.nio.charset.StandardCharsets.UTF_8)), buf.flip());
		// putChar refuses a lone high surrogate, and that refusal is what sends the loop to
		// putSurrogatePair.
		assertFalse(com.lanrarix.sqdata.record.common.Utf8.putChar(ByteBuffer.allocate(4), '\ud83d'));
	}
}
