package diagnostics;

import androidx.annotation.NonNull;

public interface Provider {

    /**
     * 创建诊断产物的工厂类
     */
    interface Factory {

        /**
         * 创建诊断产物
         *
         * @return 创建的诊断产物
         */
        @NonNull
        Reporter create();
    }

    /**
     * 获取诊断产物工厂
     *
     * @return 诊断产物工厂
     */
    @NonNull
    Factory getFactory();
}
