/*
 * Copies attachments from one form record to another. The source attachments are read with
 * AttachmentServiceHelper.getAttachments. Each entry then has its lastModified cleared and its
 * download URL turned into a storage path before the list is uploaded to the target record and
 * panel. The attachKeys array sets which panels attachmentTransfer4ToInPool copies, always from
 * the same source form into panels of the same name on the target.
 */
package kd.sihc.soebs.business.common.utils;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.servicehelper.AttachmentServiceHelper;
import kd.bos.web.actions.utils.FilePathUtil;

import org.apache.commons.lang3.StringUtils;

public class AttachmentTransferUtils {

    private static final Log logger = LogFactory.getLog(AttachmentTransferUtils.class);

    /**
     * 附件所在父容器标识
     */
    private static final String[] attachKeys={
            "remeetattachment"//详细信息附件
            ,"talkattachment"//谈话调研
            ,"reviewattachment"//综合研判附件
            ,"appattachment"//法律法规附件
            ,"partyattachment"//党纪党规附件
    };

    /**
     * 将调研记录各附件分组的附件迁移到目标单据的同名附件分组
     */
    public static void attachmentTransfer4ToInPool(Long fromPkId, Long toPkId, String formId) {
        // The panels are copied one after another, and each one is uploaded even when its
        // attachment list is empty.
        for (String attachKey : attachKeys) {
            List<Map<String, Object>> attachments = AttachmentServiceHelper.getAttachments("soebs_researchernew", fromPkId, attachKey);
            attachmentTransfer(formId, toPkId, attachKey, attachments);
        }
    }

    /**
     * 将来源单据附件分组的附件迁移到目标单据的附件分组，没有附件时不处理
     */
    public static void attachmentTransfer(String fromFormId, String toFormId, Long fromPkId, Long toPkId, String fromAttachKey, String toAttachKey) {
        List<Map<String, Object>> attachments = AttachmentServiceHelper.getAttachments(fromFormId, fromPkId, fromAttachKey);
        // This overload alone skips the upload when the source panel has no attachments.
        if (!attachments.isEmpty()){
            AttachmentTransferUtils.attachmentTransfer(toFormId, toPkId, toAttachKey, attachments);
        }
    }

    public static void attachmentTransfer(String formId, Long pkId, String attachKey, List<Map<String, Object>> attachmentData) {
        // Each attachment map is changed in place, so the caller's list ends up holding the
        // rewritten entries.
        for (Map<String, Object> attachmentDatum : attachmentData) {
            try {
                // lastModified is cleared before the URL is converted. If the conversion throws,
                // the entry still goes to upload with lastModified cleared and its original url.
                attachmentDatum.put("lastModified", null);
                attachmentDatum.put("url", getPathfromDownloadUrl(URLDecoder.decode(String.valueOf(attachmentDatum.get("url")), "UTF-8")));
            } catch (Exception e) {
                // The failure is only logged, so one bad URL does not stop the other attachments
                // or the upload.
                logger.error("InvestigationRecordEdit.attachmentData:", e);
            }
        }
        AttachmentServiceHelper.upload(formId, pkId, attachKey, attachmentData);
    }

    public static String getPathfromDownloadUrl(String url) throws IOException {
        // The URL has already been decoded once by the caller, and the text after the first
        // "path=" is decoded again. A URL without "path=" yields an empty path.
        String path = StringUtils.substringAfter(url, "path=");
        path = URLDecoder.decode(path, "UTF-8");
        return FilePathUtil.dealPath(path, "attach");
    }
}
