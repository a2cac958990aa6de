package com.torsarex.myapplication.db;

/**
 * 公共类
 */
public abstract class DAOSupport{
	
}
