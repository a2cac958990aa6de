package com.torsarex.myapplication.db;

import java.io.Serializable;
import java.util.List;

/**
 * 数据库访问接口，所有DAO均需要实现此接口
 * @param <T>
 */
public interface DAO<T> {

	/**
	 * 插入一条记录
	 * @param entity 实体对应的javaBean
	 */
	long insert(T entity);
	
	/**
	 * 删除一条记录
	 * @param id 记录的主键
	 */
	int delete(Serializable id);
	
    /**
     * 更新一条记录
     * @param entity 实体对应的javaBean
     */
	int update(T entity);	
	
	/**
	 * 以条件方式进行查询
	 * @param selection where子句 列名=? 
	 * @param selectionArgs 对应?的参数值
	 * @param orderBy 排序
	 * @return
	 */
	List<T> findByCondition(String selection, String[] selectionArgs,String orderBy);
	
	/**
	 * 查询全部
	 * @return
	 */
	List<T> findAll();
	
	/**
	 * 以条件方式进行查询
	 * @param columns 要查询的列名，可变长参数，不指定列名则返回全部列
	 * @param selection where子句 列名=? 
	 * @param selectionArgs 对应?的参数值
	 * @param groupBy group by 语句
	 * @param having having 子句
	 * @param orderBy 排序
	 * @return
	 */  
    List<T> findByCondition(String[] columns, String selection,
                            String[] selectionArgs, String groupBy, String having,
                            String orderBy);
}
