/*
 * Opens the shared ScreenModelSpinner for a block position, with a constructor title and false, or
 * a core title and true.
 */
package jp.zenrolix.mfw.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_310;

/**
 * クライアント側からのスクリーン起動を一箇所に集約する。
 */
@Environment(EnvType.CLIENT)
public final class ClientAccess {

	private ClientAccess() {
	}

	public static void openConstructorScreen(class_2338 pos) {
		class_310.method_1551()
				.method_1507(new ScreenModelSpinner(pos, class_2561.method_43471("gui.mineferriswheel.constructor"), false));
	}

	public static void openCoreScreen(class_2338 pos) {
		class_310.method_1551()
				.method_1507(new ScreenModelSpinner(pos, class_2561.method_43471("gui.mineferriswheel.core"), true));
	}
}
