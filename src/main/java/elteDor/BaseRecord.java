package elteDor;

/**
 * <p>Title: BaseRecord.java</p>
 * <p>Description: 基础数据抽象类</p>
 *
 */
public abstract class BaseRecord
{

}
