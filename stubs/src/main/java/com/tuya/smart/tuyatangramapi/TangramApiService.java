/*
 * Stand-in for the SDK's remote-config service (Tangram): config values by path and key. No config
 * server is there, so every key gives the default the caller asks with.
 */
package com.tuya.smart.tuyatangramapi;

import java.util.HashMap;
import java.util.Map;

import unnamed.BaseService;

public class TangramApiService extends BaseService {
    private final Map<String, Map<String, Object>> config = new HashMap<>();

    public Path path(String path) {
        Map<String, Object> values = config.get(path);
        return new Path(values == null ? new HashMap<>() : values);
    }

    public static final class Path {
        private final Map<String, Object> values;

        Path(Map<String, Object> values) {
            this.values = values;
        }

        public boolean valueBoolean(String key, boolean defaultValue) {
            Object value = values.get(key);
            return value instanceof Boolean ? (Boolean) value : defaultValue;
        }
    }
}
