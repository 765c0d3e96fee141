/*
 * The host's part of the TV-service stand-ins (stubs/java): one freshly booted TV, whose system
 * services the managers bind to. Each stand-in is registered with Robolectric's bindService under
 * the component its manager binds; Robolectric then hands it to onServiceConnected on the main
 * looper (deliver()).
 */
package com.fenmevik.tv;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import com.fenmevik.tv.atv.AtvServiceStandIn;
import com.fenmevik.tv.dtv.DtvServiceStandIn;
import com.fenmevik.tv.service.AudioServiceStandIn;
import com.fenmevik.tv.service.ConfigurationServiceStandIn;
import com.fenmevik.tv.service.FactoryServiceStandIn;
import com.fenmevik.tv.service.PictureServiceStandIn;
import com.fenmevik.tv.service.ResourceServiceStandIn;
import com.fenmevik.tv.service.SearchServiceStandIn;
import com.fenmevik.tv.service.SourceServiceStandIn;
import com.fenmevik.tv.service.SystemServiceStandIn;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

public final class TvServicesHost {
    public static final String SERVICE_PACKAGE = "com.fenmevik.tv.service";
    /** The DTV standard the device starts in (the factory code knows 400 and 600). */
    public static final int DTV_STANDARD = 600;

    public final ConfigurationServiceStandIn configuration = new ConfigurationServiceStandIn();
    public final SourceServiceStandIn source = new SourceServiceStandIn(1920, 1080);
    public final AudioServiceStandIn audio = new AudioServiceStandIn();
    public final PictureServiceStandIn picture = new PictureServiceStandIn(source);
    public final SystemServiceStandIn system = new SystemServiceStandIn();
    public final FactoryServiceStandIn factory = new FactoryServiceStandIn();
    public final AtvServiceStandIn atv = new AtvServiceStandIn();
    public final DtvServiceStandIn dtv = new DtvServiceStandIn(DTV_STANDARD);
    public final CiServiceStandIn ci = new CiServiceStandIn();
    public final ResourceServiceStandIn resource = new ResourceServiceStandIn();
    public final SearchServiceStandIn search = new SearchServiceStandIn();

    private TvServicesHost() {
    }

    public static TvServicesHost install(Application app) throws ReflectiveOperationException {
        TvServicesHost host = new TvServicesHost();
        ShadowApplication shadow = Shadows.shadowOf(app);
        register(shadow, SERVICE_PACKAGE, "ConfigurationService", host.configuration);
        register(shadow, SERVICE_PACKAGE, "SourceService", host.source);
        register(shadow, SERVICE_PACKAGE, "AudioService", host.audio);
        register(shadow, SERVICE_PACKAGE, "PictureService", host.picture);
        register(shadow, SERVICE_PACKAGE, "SystemService", host.system);
        register(shadow, SERVICE_PACKAGE, "FactoryService", host.factory);
        register(shadow, SERVICE_PACKAGE, "AtvService", host.atv);
        register(shadow, SERVICE_PACKAGE, "DtvService", host.dtv);
        register(shadow, SERVICE_PACKAGE, "CiService", host.ci);
        register(shadow, "com.android.systemui", "ResourceService", host.resource);
        register(shadow, "com.fenmevik.tv.livetv",
                "com.fenmevik.service.data.epg.sourceplugin.hicloud.SearchService", host.search);
        // ResourceManager is one per process; the one an earlier host's device served goes.
        Field instance = ResourceManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        return host;
    }

    private static void register(ShadowApplication app, String pkg, String cls, IBinder binder) {
        ComponentName name = new ComponentName(pkg, cls.contains(".") ? cls : SERVICE_PACKAGE + "." + cls);
        // Robolectric hands this binder to a bindService whose intent names this component without
        // looking for the service in any manifest, unlike a device.
        app.setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(name), name, binder);
    }

    /** Runs the main looper, where the bound services reach the managers. */
    public static void deliver() {
        // Only tasks due at the current clock run; anything posted with a delay waits until the
        // clock is advanced, where a device's looper runs by itself.
        ShadowLooper.idleMainLooper();
    }
}
