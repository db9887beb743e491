/*
 * Supplies constant values through javax.inject.Provider, picking the value by the which index
 * fixed at construction. Index 0 and 1 return numeric constants, while 2 and 3 go through
 * resolveConfig(), which returns a fixed string for 2 and ServerUrl.resolve of a constant URL
 * otherwise. The stored module is only cast and null-checked.
 */
package app.di;

import app.network.di.ServerUrl;
import identity.IdentityModule;
import java.util.Objects;
import javax.inject.Provider;

public final class ConfigProvider implements Provider {

    public final int which;
    public final Object configInstance;

    /**
     * which must be 0, 1 or 2 here, because the default branches of get() and resolveConfig() cast
     * the stored object to IdentityModule.
     */
    public ConfigProvider(AppModule configInstance, int which) {
        this.which = which;
        switch (which) {
            case 0:
            case 1:
            case 2:
                this.configInstance = configInstance;
                break;
            default:
                this.configInstance = configInstance;
                break;
        }
    }

    public ConfigProvider(IdentityModule configInstance) {
        this.which = 3;
        this.configInstance = configInstance;
    }

    @Override
    public Object get() {
        // Index 0 yields a boxed Integer and index 1 a boxed Long, so callers must cast to the
        // matching wrapper type.
        switch (which) {
            case 0: {
                AppModule config = (AppModule) this.configInstance;
                Objects.requireNonNull(config);
                return -1;
            }
            case 1: {
                AppModule config = (AppModule) this.configInstance;
                Objects.requireNonNull(config);
                return 550L;
            }
            case 2: return resolveConfig();
            default: return resolveConfig();
        }
    }

    /**
     * Called directly with index 0 or 1, this takes the default branch, whose IdentityModule cast
     * cannot succeed on a stored AppModule.
     */
    public String resolveConfig() {
        switch (which) {
            case 2: {
                AppModule config = (AppModule) this.configInstance;
                Objects.requireNonNull(config);
                return "3.3.0";
            }
            default: {
                IdentityModule config = (IdentityModule) this.configInstance;
                Objects.requireNonNull(config);
                return ServerUrl.resolve("https://id.identity-host.example/");
            }
        }
    }
}
