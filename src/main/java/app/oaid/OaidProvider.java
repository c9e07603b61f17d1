package app.oaid;

/**
 * OAID 提供者接口
 */
public interface OaidProvider {
  /**
   * 判断当前设备的 ROM 是否支持 OAID 获取
   *
   * @return true：支持，false：不支持
   */
  boolean isSupported();

  /**
   * 获取 ROM OAID
   */
  String getRomOAID();
}
