package app.ad.loader;

/**
 * 广告加载器基类：每个加载器按一种广告位配置轮换加载
 */
public abstract class BaseAdLoader {
}
