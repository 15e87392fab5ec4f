package kd.sihc.soebs.common.util;

import java.util.ArrayList;
import java.util.List;

import kd.bos.entity.EntityMetadataCache;

/**
 * 实体字段工具
 */
public class EntityFieldUtils {

	/**
	 * 获取实体的全部字段
	 * @param entity 实体标识
	 * @return the field keys of the entity, in metadata order
	 */
	public static List<String> getAllFields(String entity) {
		return new ArrayList<>(EntityMetadataCache.getDataEntityType(entity).getProperties().keySet());
	}
}
