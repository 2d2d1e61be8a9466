package com.lantevik.plugin;

/**
 * 拥有状态检查接口
 * 用于检查用户是否拥有特定商品
 */
public interface OwnershipChecker {
    /**
     * 检查用户是否拥有指定商品
     * @param commodityId 商品ID
     * @return true表示已拥有，false表示未拥有
     */
    boolean getIsOwned(String commodityId);
}
