/*
 * Stand-in cloud: the user's profile (nickname, avatar, temperature unit, time zone, push switch,
 * log-out), the time-zone list, the common config, and each home's lock alarms and door-opening
 * records.
 */
package standin;

import com.alibaba.fastjson.JSON;

import com.tuya.smart.sdk.TuyaSdk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public final class PersonalMessageApis {
    /**
     * The lock events of each home (by gid) as the locks report them: standardDpCode, dpValue,
     * gmtCreate (ms), deviceName, userName, avatar, associationName, admin (done with an admin key).
     */
    public static final Map<Long, List<Map<String, Object>>> RECORDS = new HashMap<>();

    private PersonalMessageApis() {
    }

    /** A lock reports an event of home gid. */
    public static Map<String, Object> report(long gid, String deviceName, String dpCode, String dpValue, long time,
                                             String userName, boolean admin) {
        Map<String, Object> record = new HashMap<>();
        record.put("standardDpCode", dpCode);
        record.put("dpValue", dpValue);
        record.put("gmtCreate", time);
        record.put("deviceName", deviceName);
        record.put("userName", userName);
        record.put("admin", admin);
        RECORDS.computeIfAbsent(gid, k -> new ArrayList<>()).add(record);
        return record;
    }

    static void register() {
        RECORDS.clear();
        Cloud.register("user.nickname.update", p -> {
            String nickName = (String) p.get("nickName");
            if (nickName == null || nickName.trim().isEmpty()) {
                throw new Cloud.CloudException("NICKNAME_IS_EMPTY", "the nickname is empty");
            }
            user().put("nickName", nickName.trim());
            return Boolean.TRUE;
        });
        Cloud.register("user.info.get", p -> user());
        // params: image (base64); the cloud keeps it as a file and the user's headPic points at it
        Cloud.register("user.avatar.upload", p -> {
            Map<String, Object> user = user();
            byte[] image = Base64.getDecoder().decode((String) p.get("image"));
            if (image.length == 0) {
                throw new Cloud.CloudException("IMAGE_IS_EMPTY", "the image is empty");
            }
            File file = new File(TuyaSdk.getApplication().getDir("cloud", 0), Cloud.newId("avatar") + ".jpg");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(image);
            } catch (IOException e) {
                throw new Cloud.CloudException("UPLOAD_FAILED", e.getMessage());
            }
            user.put("headPic", file.toURI().toString());
            return Boolean.TRUE;
        });
        // params: tempUnit (1 Celsius, 2 Fahrenheit)
        Cloud.register("user.temp.unit.set", p -> {
            int unit = ((Number) p.get("tempUnit")).intValue();
            if (unit != 1 && unit != 2) {
                throw new Cloud.CloudException("PARAM_ILLEGAL", "unknown unit " + unit);
            }
            user().put("tempUnit", unit);
            return Boolean.TRUE;
        });
        Cloud.register("user.timezone.update", p -> {
            String id = (String) p.get("timezoneId");
            if (id == null || !TimeZone.getTimeZone(id).getID().equals(id)) {
                throw new Cloud.CloudException("PARAM_ILLEGAL", "unknown time zone " + id);
            }
            user().put("timezoneId", id);
            return Boolean.TRUE;
        });
        // the region time zones, by offset: timezoneId and display ("GMT+08:00 Asia/Shanghai")
        Cloud.register("tuya.m.timezone.list", p -> {
            List<TimeZone> zones = new ArrayList<>();
            for (String id : TimeZone.getAvailableIDs()) {
                if (id.matches("(Africa|America|Asia|Atlantic|Australia|Europe|Indian|Pacific)/[A-Za-z_]+")) {
                    zones.add(TimeZone.getTimeZone(id));
                }
            }
            zones.sort(Comparator.comparingInt(TimeZone::getRawOffset));
            List<Map<String, Object>> list = new ArrayList<>();
            for (TimeZone zone : zones) {
                int minutes = zone.getRawOffset() / 60000;
                Map<String, Object> item = new HashMap<>();
                item.put("timezoneId", zone.getID());
                item.put("display", String.format("GMT%s%02d:%02d %s", minutes < 0 ? "-" : "+",
                        Math.abs(minutes) / 60, Math.abs(minutes) % 60, zone.getID()));
                list.add(item);
            }
            return list;
        });
        Cloud.register("user.push.status.get", p -> {
            Map<String, Object> status = new HashMap<>();
            status.put("isPushEnable", Boolean.FALSE.equals(user().get("pushEnable")) ? "0" : "1");
            return status;
        });
        Cloud.register("user.push.status.set", p -> {
            user().put("pushEnable", p.get("enable"));
            return Boolean.TRUE;
        });
        Cloud.register("user.logout", p -> {
            user();
            Cloud.session = null;
            return Boolean.TRUE;
        });
        // params: offset, limit, dpCodes (a JSON array), gid; newest first
        Cloud.register("tuya.m.device.lock.alarm.list.query", p -> {
            List<Map<String, Object>> all = events(p, null);
            int offset = ((Number) p.get("offset")).intValue();
            int end = Math.min(all.size(), offset + ((Number) p.get("limit")).intValue());
            Map<String, Object> answer = new HashMap<>();
            answer.put("datas", offset < end ? all.subList(offset, end) : new ArrayList<>());
            answer.put("hasNext", end < all.size());
            answer.put("totalCount", all.size());
            return answer;
        });
        // params: admin/common offset, limit and hasNext, dpCodes, isFirst, gid; the two kinds of
        // record page on their own cursors and come back merged, newest first
        Cloud.register("tuya.m.device.lock.record.list.query", p -> {
            Map<String, Object> answer = new HashMap<>();
            List<Map<String, Object>> page = new ArrayList<>();
            boolean more = false;
            for (String kind : new String[]{"admin", "common"}) {
                List<Map<String, Object>> all = events(p, "admin".equals(kind));
                int offset = ((Number) p.get(kind + "Offset")).intValue();
                int limit = ((Number) p.get(kind + "Limit")).intValue();
                int end = Boolean.TRUE.equals(p.get(kind + "HasNext")) ? Math.min(all.size(), offset + limit) : offset;
                if (offset < end) {
                    page.addAll(all.subList(offset, end));
                }
                answer.put(kind + "Offset", Math.max(offset, end));
                answer.put(kind + "Limit", limit);
                answer.put(kind + "HasNext", end < all.size());
                more |= end < all.size();
            }
            page.sort(Comparator.comparingLong((Map<String, Object> r) -> ((Number) r.get("gmtCreate")).longValue()).reversed());
            answer.put("recordHistoryVOS", page);
            answer.put("totalHasNext", more);
            return answer;
        });
    }

    static Map<String, Object> user() throws Cloud.CloudException {
        if (Cloud.session == null) {
            throw new Cloud.CloudException("USER_SESSION_LOSS", "not logged in");
        }
        return Cloud.session;
    }

    /** The events of the home asked for with one of the dp codes asked for, newest first. */
    static List<Map<String, Object>> events(Map<String, Object> p, Boolean admin) throws Cloud.CloudException {
        user();
        List<String> codes = JSON.parseArray((String) p.get("dpCodes"), String.class);
        List<Map<String, Object>> list = new ArrayList<>();
        Object gid = p.get("gid");
        for (Map<String, Object> record : RECORDS.getOrDefault(gid == null ? 0L : ((Number) gid).longValue(), new ArrayList<>())) {
            if (codes.contains(record.get("standardDpCode")) && (admin == null || admin.equals(record.get("admin")))) {
                list.add(record);
            }
        }
        list.sort(Comparator.comparingLong((Map<String, Object> r) -> ((Number) r.get("gmtCreate")).longValue()).reversed());
        return list;
    }
}
