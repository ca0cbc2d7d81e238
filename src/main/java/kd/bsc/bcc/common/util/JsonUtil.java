/*
 * Converts between JSON text and objects with one shared Jackson ObjectMapper, turning each
 * IOException into a KDException with code bcc.json. The mapper reads and writes fields directly,
 * so the models need no setters. It also ignores reply keys that have no matching field, so extra
 * keys in a reply do not fail.
 */
package kd.bsc.bcc.common.util;

import java.io.IOException;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDException;

/**
 * JSON of the models' fields; a failure throws KDException.
 */
public class JsonUtil {

    /**
     * A configured ObjectMapper is thread-safe, so one static instance serves all calls.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY)
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public static <T> T parse(String json, Class<T> type) {
        try {
            return MAPPER.readValue(json, type);
        } catch (IOException e) {
            throw error(e);
        }
    }

    /**
     * Used for generic targets such as List<ChannelInfo>, where a Class would lose the element
     * type.
     */
    public static <T> T parse(String json, TypeReference<T> type) {
        try {
            return MAPPER.readValue(json, type);
        } catch (IOException e) {
            throw error(e);
        }
    }

    /**
     * Writes request bodies; a Map becomes a JSON object.
     */
    public static String stringify(Object value) {
        try {
            return MAPPER.writeValueAsString(value);
        } catch (IOException e) {
            throw error(e);
        }
    }

    private static KDException error(IOException e) {
        // The message carries only Jackson's error text.
        return new KDException(new ErrorCode("bcc.json", e.getMessage()));
    }
}
