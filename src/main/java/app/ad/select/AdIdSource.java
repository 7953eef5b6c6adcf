package app.ad.select;

/**
 * 广告源：一个加载器轮换使用的广告位来源
 */
public interface AdIdSource {
}
