/* Stand-in for Minecraft's NarrationElementOutput (class_6382): receives narration parts. */
package net.minecraft;

public interface class_6382 {
	/** add(type, component) */
	void method_37034(class_6381 type, class_2561 text);
}
