// Stand-in for the host platform's class of this name: the attachments of bills.
package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import stubhost.Metadata;
import stubhost.Store;

/**
 * Attachments kept as bos_attachment rows: fbilltype (form id), finterid (the bill's pk as
 * text), fattachmentpanel (attachment panel key), fnumber (uid), fattachmentname,
 * faliasfilename, furl, fattachmentsize, fextname, fdescription, fcreatemen, fcreatetime,
 * fmodifytime. As maps they carry the keys uid, name, url, size, type, description, status,
 * creator, createdate and lastModified.
 */
public class AttachmentServiceHelper {
    private static final String ENTITY = "bos_attachment";

    private AttachmentServiceHelper() {
    }

    /**
     * The attachments of a bill in one attachment panel, as maps.
     */
    public static List<Map<String, Object>> getAttachments(String formId, Object pk, String attachKey) {
        List<Map<String, Object>> attachments = new ArrayList<>();
        QFilter panel = new QFilter("fattachmentpanel", "=", attachKey);
        for (DynamicObject row : Store.select(ENTITY, new QFilter[]{ofBill(formId, pk), panel}, "fcreatetime, id")) {
            attachments.add(toMap(row));
        }
        return attachments;
    }

    /**
     * Stores attachments of a bill in an attachment panel; one with a uid the bill already has
     * replaces it.
     */
    public static void upload(String formId, Object pk, String attachKey, List<Map<String, Object>> attachments) {
        for (Map<String, Object> attachment : attachments) {
            DynamicObject row = find(formId, pk, attachment.get("uid"));
            write(row == null ? newRow(formId, pk, attachment) : row, attachKey, attachment);
        }
    }

    /**
     * Removes the attachment with the given uid from a bill.
     */
    public static void remove(String formId, Object pk, String fileUid) {
        QFilter uid = new QFilter("fnumber", "=", fileUid);
        for (DynamicObject row : Store.select(ENTITY, new QFilter[]{ofBill(formId, pk), uid}, null)) {
            Store.delete(ENTITY, row.getPkValue());
        }
    }

    /**
     * Removes every attachment of a bill.
     */
    public static void remove(String formId, Object pk) {
        for (DynamicObject row : Store.select(ENTITY, new QFilter[]{ofBill(formId, pk)}, null)) {
            Store.delete(ENTITY, row.getPkValue());
        }
    }

    /**
     * Keeps the uploaded attachments given per attachment panel ({panel key: [attachment maps]})
     * with a bill; those the bill already has are left as they are.
     */
    @SuppressWarnings("unchecked")
    public static void saveTempAttachments(String formId, Object pk, String appId, Map<String, Object> attachments) {
        for (Map.Entry<String, Object> panel : attachments.entrySet()) {
            if (!(panel.getValue() instanceof List)) {
                continue;
            }
            for (Map<String, Object> attachment : (List<Map<String, Object>>) panel.getValue()) {
                if (find(formId, pk, attachment.get("uid")) == null) {
                    write(newRow(formId, pk, attachment), panel.getKey(), attachment);
                }
            }
        }
    }

    private static QFilter ofBill(String formId, Object pk) {
        return new QFilter("fbilltype", "=", formId).and(new QFilter("finterid", "=", String.valueOf(pk)));
    }

    private static DynamicObject find(String formId, Object pk, Object uid) {
        if (uid == null) {
            return null;
        }
        List<DynamicObject> rows = Store.select(ENTITY, new QFilter[]{ofBill(formId, pk), new QFilter("fnumber", "=", uid)}, null);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static DynamicObject newRow(String formId, Object pk, Map<String, Object> attachment) {
        DynamicObject row = new DynamicObject(Metadata.type(ENTITY));
        row.set("id", Store.genId());
        row.set("fbilltype", formId);
        row.set("finterid", String.valueOf(pk));
        Object uid = attachment.get("uid");
        row.set("fnumber", uid == null ? "rc-upload-" + row.getPkValue() : uid.toString());
        Object creator = attachment.get("creator");
        row.set("fcreatemen", creator == null ? Store.user() : creator);
        Object created = attachment.get("createdate");
        row.set("fcreatetime", created instanceof Date ? created : new Date());
        return row;
    }

    private static void write(DynamicObject row, String attachKey, Map<String, Object> attachment) {
        String name = attachment.get("name") == null ? null : attachment.get("name").toString();
        row.set("fattachmentpanel", attachKey);
        row.set("fattachmentname", name);
        row.set("faliasfilename", name);
        row.set("furl", attachment.get("url"));
        row.set("fattachmentsize", attachment.get("size"));
        Object type = attachment.get("type");
        if (type == null && name != null && name.contains(".")) {
            type = name.substring(name.lastIndexOf('.') + 1);
        }
        row.set("fextname", type);
        row.set("fdescription", attachment.get("description"));
        Object modified = attachment.get("lastModified");
        row.set("fmodifytime", modified instanceof Date ? modified : new Date());
        Store.save(row);
    }

    private static Map<String, Object> toMap(DynamicObject row) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("uid", row.getString("fnumber"));
        map.put("name", row.get("fattachmentname"));
        map.put("url", row.get("furl"));
        map.put("size", row.get("fattachmentsize"));
        map.put("type", row.get("fextname"));
        map.put("description", row.get("fdescription"));
        map.put("status", "success");
        map.put("creator", row.get("fcreatemen"));
        map.put("createdate", row.get("fcreatetime"));
        map.put("lastModified", row.get("fmodifytime"));
        return map;
    }
}
