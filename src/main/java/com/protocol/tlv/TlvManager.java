/*
 * Encodes annotated TlvSignal objects to bytes and decodes bytes back into them. encodeData
 * collects the non-null @TlvSignalField values through fieldsOf and toBytes, sums their sizes,
 * stores the total in the signal's header, then writes the header and the entries. decode reads
 * the header, looks up the class that addTypeMetaCache registered for its msgCode, and fills
 * fields through fromBytes. Registrations belong to one instance, while the field cache and the
 * message-id counter are static and shared by all instances. A class must be registered before its
 * messages can be decoded.
 */
package com.protocol.tlv;

import com.protocol.tlv.annotation.TlvMsg;
import com.protocol.tlv.annotation.TlvSignalField;
import com.protocol.tlv.header.TlvAccessHeader;
import com.protocol.tlv.signal.TlvSignal;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * TLV codec. A message is, big-endian: int total length, int msgCode, int moduleId, long msgId,
 * int msgType, then for each non-null field a 1-byte tag, an int value length and the value
 * (String UTF-8, Byte 1 byte, Integer 4, Long 8, byte[] raw). Decoding builds the class
 * registered for the header's msgCode. getInstance() is the client's; another instance (new
 * TlvManager()) keeps its own registrations.
 */
public class TlvManager {
    /**
     * 4 + 4 + 4 + 8 + 4 bytes: length, msgCode, moduleId, msgId and msgType.
     */
    public static final int HEADER_LENGTH = 24;
    private static final TlvManager instance = new TlvManager();
    /**
     * Static and seeded with the start time in milliseconds, so ids from every instance come from
     * one sequence; the first id handed out is that time plus 1.
     */
    private static final AtomicLong nextMsgId = new AtomicLong(System.currentTimeMillis());

    /**
     * A ConcurrentHashMap, so lookups in decode can run alongside registration.
     */
    private final Map<Integer, Class<?>> typesByCode = new ConcurrentHashMap<>();
    /**
     * Filled lazily by fieldsOf, one tag-to-field map per class.
     */
    private static final Map<Class<?>, Map<Integer, Field>> fieldsByClass = new ConcurrentHashMap<>();

    public static TlvManager getInstance() {
        return instance;
    }

    /**
     * Registers each class under its @TlvMsg code; a later class replaces an earlier one with the
     * same code.
     */
    public void addTypeMetaCache(List<Class> classes) {
        for (Class<?> type : classes) {
            TlvMsg msg = type.getAnnotation(TlvMsg.class);
            if (msg != null) {
                // Only the code is used; the annotation's moduleId is not copied into anything
                // here.
                typesByCode.put(msg.msgCode(), type);
            }
        }
    }

    /**
     * A header with the code and a message id unique within this process.
     */
    public TlvAccessHeader buildHeader(int msgCode) {
        TlvAccessHeader header = new TlvAccessHeader();
        header.setMsgCode(msgCode);
        // moduleId and msgType stay 0, and length stays 0 until encodeData sets it.
        header.setMsgId(nextMsgId.incrementAndGet());
        return header;
    }

    /**
     * Also stores the encoded length in the signal's header.
     */
    public byte[] encodeData(TlvSignal signal) {
        Map<Integer, byte[]> values = new LinkedHashMap<>();
        int length = HEADER_LENGTH;
        try {
            // Entries are written in the order fieldsOf returns them, with subclass fields before
            // superclass ones.
            for (Map.Entry<Integer, Field> entry : fieldsOf(signal.getClass()).entrySet()) {
                Object value = entry.getValue().get(signal);
                if (value != null) {
                    byte[] bytes = toBytes(value);
                    values.put(entry.getKey(), bytes);
                    // Each entry costs 5 bytes of tag and length plus its value: a signal with one
                    // Integer and the String "hi" encodes to 24 + 9 + 7 = 40 bytes.
                    length += 5 + bytes.length;
                }
            }
        } catch (IllegalAccessException e) {
            // Wrapped as unchecked; fieldsOf has already made every field accessible.
            throw new IllegalStateException(e);
        }
        TlvAccessHeader header = signal.getHeader();
        header.setLength(length);
        ByteBuffer buffer = ByteBuffer.allocate(length);
        // The buffer is exactly length bytes, so array() returns the whole message with no slack.
        buffer.putInt(length).putInt(header.getMsgCode()).putInt(header.getModuleId())
                .putLong(header.getMsgId()).putInt(header.getMsgType());
        for (Map.Entry<Integer, byte[]> entry : values.entrySet()) {
            // The tag is cast to one byte, matching the single unsigned byte that decode reads.
            buffer.put((byte) entry.getKey().intValue()).putInt(entry.getValue().length).put(entry.getValue());
        }
        return buffer.array();
    }

    /**
     * Returns null for an unregistered code and for short or malformed bytes. Bytes past the
     * header's length and unknown tags are ignored.
     */
    public TlvSignal decode(byte[] data) {
        try {
            ByteBuffer buffer = ByteBuffer.wrap(data);
            int length = buffer.getInt();
            // Rejects a length below the header size or beyond the bytes given; data shorter than
            // 4 bytes throws in getInt and ends in the catch.
            if (length < HEADER_LENGTH || length > data.length) {
                return null;
            }
            // Limits reads to the declared length, so trailing bytes, such as the start of a
            // following message, are left alone.
            buffer.limit(length);
            TlvAccessHeader header = new TlvAccessHeader();
            header.setLength(length);
            header.setMsgCode(buffer.getInt());
            header.setModuleId(buffer.getInt());
            header.setMsgId(buffer.getLong());
            header.setMsgType(buffer.getInt());
            Class<?> type = typesByCode.get(header.getMsgCode());
            if (type == null) {
                return null;
            }
            // Needs a no-argument constructor callable from here; otherwise the exception ends in
            // null.
            TlvSignal signal = (TlvSignal) type.getDeclaredConstructor().newInstance();
            Map<Integer, Field> fields = fieldsOf(type);
            while (buffer.hasRemaining()) {
                // Masked so tags 128-255 come back as positive ints that match the annotation.
                int tag = buffer.get() & 0xFF;
                int size = buffer.getInt();
                // A negative size or one running past the message rejects it; a truncated tag or
                // length throws and is caught.
                if (size < 0 || size > buffer.remaining()) {
                    return null;
                }
                byte[] value = new byte[size];
                buffer.get(value);
                // Unknown tags are skipped, but their value bytes are still consumed.
                Field field = fields.get(tag);
                if (field != null) {
                    field.set(signal, fromBytes(field.getType(), value));
                }
            }
            signal.setHeader(header);
            return signal;
        } catch (Exception e) {
            // Any failure, including a value whose length fails fromBytes, yields null rather than
            // an exception.
            return null;
        }
    }

    /**
     * Walks the class and then its superclasses. When a tag repeats, the first field seen keeps
     * it, so a subclass field hides a superclass field with the same tag.
     */
    private static Map<Integer, Field> fieldsOf(Class<?> type) {
        Map<Integer, Field> fields = fieldsByClass.get(type);
        if (fields == null) {
            fields = new LinkedHashMap<>();
            for (Class<?> c = type; c != null; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    TlvSignalField tlv = field.getAnnotation(TlvSignalField.class);
                    if (tlv != null && !fields.containsKey(tlv.tag())) {
                        // Lets get and set reach private fields.
                        field.setAccessible(true);
                        fields.put(tlv.tag(), field);
                    }
                }
            }
            fieldsByClass.put(type, fields);
        }
        return fields;
    }

    private static byte[] toBytes(Object value) {
        if (value instanceof String) {
            return ((String) value).getBytes(StandardCharsets.UTF_8);
        } else if (value instanceof Byte) {
            return new byte[]{(Byte) value};
        } else if (value instanceof Integer) {
            return ByteBuffer.allocate(4).putInt((Integer) value).array();
        } else if (value instanceof Long) {
            return ByteBuffer.allocate(8).putLong((Long) value).array();
        } else if (value instanceof byte[]) {
            return (byte[]) value;
        }
        // Any other type, such as Short or Boolean, makes encodeData throw.
        throw new IllegalArgumentException("unsupported TLV field type " + value.getClass());
    }

    private static Object fromBytes(Class<?> type, byte[] bytes) {
        if (type == String.class) {
            return new String(bytes, StandardCharsets.UTF_8);
        } else if (type == byte[].class) {
            return bytes;
        }
        // Numeric values must have their exact width: 1 byte for Byte, 4 for Integer and 8 for
        // Long. A shorter value throws in get, and a longer one fails the check below.
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        Object value;
        if (type == Byte.class || type == byte.class) {
            value = buffer.get();
        } else if (type == Integer.class || type == int.class) {
            value = buffer.getInt();
        } else if (type == Long.class || type == long.class) {
            value = buffer.getLong();
        } else {
            throw new IllegalArgumentException("unsupported TLV field type " + type);
        }
        if (buffer.hasRemaining()) {
            throw new IllegalArgumentException("bad TLV value length");
        }
        return value;
    }
}
