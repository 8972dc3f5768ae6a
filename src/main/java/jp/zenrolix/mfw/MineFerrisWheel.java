/*
 * Registers the mod's blocks, items, block entity types, seat entity type, menu types, sound and
 * creative tab through static final fields. Each field is created and registered when the class is
 * initialized, which happens before the Fabric loader can call onInitialize. Private helpers build
 * identifiers in the MODID namespace, along with settings that carry a matching registry key.
 * Fields initialize in source order, so later entries can safely read earlier ones. onInitialize
 * itself only sets up packet handling and logs.
 */
package jp.zenrolix.mfw;

import com.mojang.logging.LogUtils;

import jp.zenrolix.core._mc.block.BlockRemoteReceiver;
import jp.zenrolix.core._mc.block.BlockSeatPositionMarker;
import jp.zenrolix.core._mc.gui.container.DefContainer;
import jp.zenrolix.core._mc.message.PacketHandler;
import jp.zenrolix.core._mc.tileentity.tileEntityRemoteReceiver;
import jp.zenrolix.mfw._mc.block.BlockConnector;
import jp.zenrolix.mfw._mc.block.BlockFerrisConstructor;
import jp.zenrolix.mfw._mc.block.BlockFerrisCore;
import jp.zenrolix.mfw._mc.block.BlockFerrisSupporter;
import jp.zenrolix.mfw._mc.block.BlockShabuNabe;
import jp.zenrolix.mfw._mc.entity.EntityFerrisSeat;
import jp.zenrolix.mfw._mc.gui.container.GondolaContainer;
import jp.zenrolix.mfw._mc.item.ItemSliceMeat;
import jp.zenrolix.mfw._mc.tileEntity.TileEntityFerrisConstructor;
import jp.zenrolix.mfw._mc.tileEntity.TileEntityFerrisWheel;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.object.builder.v1.block.entity.FabricBlockEntityTypeBuilder;
import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerType;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_1747;
import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2591;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_3620;
import net.minecraft.class_3917;
import net.minecraft.class_4174;
import net.minecraft.class_4970;
import net.minecraft.class_5321;
import net.minecraft.class_7701;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

import org.slf4j.Logger;

public final class MineFerrisWheel implements ModInitializer {
	/**
	 * Namespace of every identifier built in this class; changing it renames all registered
	 * entries.
	 */
	public static final String MODID = "mineferriswheel";
	private static final Logger LOGGER = LogUtils.getLogger();

	@Override
	public void onInitialize() {
		// The static registrations have already run by this point, because class initialization
		// completes before the loader can call this instance method.
		PacketHandler.init();
		LOGGER.info("[MineFerrisWheel] loading (fabric port)");
	}

	/**
	 * Declared before FERRIS_CORE_ITEM and FERRIS_WHEEL_BE, which read this field; moving it below
	 * them would hand null to their constructors, since static fields run in source order.
	 */
	public static final class_2248 FERRIS_CORE = registerBlock("ferriscore", new BlockFerrisCore(
			blockProps("ferriscore")
					.method_31710(class_3620.field_16005).method_9632(1.0F).method_22488()));
	/**
	 * registerBlockItem gives the item the block's own id, here mineferriswheel:ferriscore.
	 */
	public static final class_1792 FERRIS_CORE_ITEM = registerBlockItem("ferriscore", MineFerrisWheel.FERRIS_CORE);
	/**
	 * This id reuses the block's name "ferriscore".
	 */
	public static final class_2591<TileEntityFerrisWheel> FERRIS_WHEEL_BE = class_2378.method_10230(
			class_7923.field_41181,
			class_2960.method_60655(MODID, "ferriscore"),
			FabricBlockEntityTypeBuilder.create(TileEntityFerrisWheel::new, MineFerrisWheel.FERRIS_CORE)
					.build(null));

	/**
	 * Unlike the core and connector, this block's item is registered by hand under a different id,
	 * itemferriscoreconstructor, so the block and item ids differ.
	 */
	public static final class_2248 FERRIS_CONSTRUCTOR = registerBlock("ferriscoreconstructor", new BlockFerrisConstructor(
			blockProps("ferriscoreconstructor")
					.method_31710(class_3620.field_15996).method_9632(1.5F)));
	public static final class_1792 FERRIS_CONSTRUCTOR_ITEM = registerItem("itemferriscoreconstructor",
			new class_1747(MineFerrisWheel.FERRIS_CONSTRUCTOR, itemProps("itemferriscoreconstructor")));
	/**
	 * The type is tied to FERRIS_CONSTRUCTOR, so that field must be initialized before this one;
	 * build(null) supplies no data-fixer type.
	 */
	public static final class_2591<TileEntityFerrisConstructor> FERRIS_CONSTRUCTOR_BE = class_2378.method_10230(class_7923.field_41181,
			class_2960.method_60655(MODID, "ferriscoreconstructor"),
			FabricBlockEntityTypeBuilder.create(TileEntityFerrisConstructor::new, MineFerrisWheel.FERRIS_CONSTRUCTOR)
					.build(null));

	public static final class_2248 CONNECTOR = registerBlock("ferrisconnector", new BlockConnector(
			blockProps("ferrisconnector")
					.method_31710(class_3620.field_16005).method_9632(1.0F).method_22488()));
	public static final class_1792 CONNECTOR_ITEM = registerBlockItem("ferrisconnector", MineFerrisWheel.CONNECTOR);

	/**
	 * The supporter, pot and receiver pass two values, such as 0.3F with 2000.0F, to method_9629,
	 * where the other blocks pass a single value to method_9632.
	 */
	public static final class_2248 FERRIS_SUPPORTER = registerBlock("ferrissupporter", new BlockFerrisSupporter(
			blockProps("ferrissupporter")
					.method_31710(class_3620.field_16000).method_9629(0.3F, 2000.0F).method_22488()));
	public static final class_1792 FERRIS_SUPPORTER_ITEM = registerItem("itemblocksupporter",
			new class_1747(MineFerrisWheel.FERRIS_SUPPORTER, itemProps("itemblocksupporter")));

	/**
	 * The three raw meats share the meatFood settings and differ only by id; they are declared
	 * before the slices that point to them.
	 */
	public static final class_1792 SHABU_BEEF = registerItem("itemshabubeef", new class_1792(meatFood("itemshabubeef")));
	public static final class_1792 SHABU_PORK = registerItem("itemshabupork", new class_1792(meatFood("itemshabupork")));
	public static final class_1792 SHABU_CHICKEN = registerItem("itemshabuchicken", new class_1792(meatFood("itemshabuchicken")));
	/**
	 * ItemSliceMeat gets a supplier instead of the item, so SHABU_BEEF is read only when the
	 * supplier is called, not while this field is being initialized.
	 */
	public static final class_1792 SLICE_BEEF = registerItem("itemslicebeef",
			new ItemSliceMeat(itemProps("itemslicebeef"), () -> MineFerrisWheel.SHABU_BEEF));
	public static final class_1792 SLICE_PORK = registerItem("itemslicepork",
			new ItemSliceMeat(itemProps("itemslicepork"), () -> MineFerrisWheel.SHABU_PORK));
	public static final class_1792 SLICE_CHICKEN = registerItem("itemslicechicken",
			new ItemSliceMeat(itemProps("itemslicechicken"), () -> MineFerrisWheel.SHABU_CHICKEN));

	/**
	 * The block id is shabushabupot, while its item below is registered as itemblockshabunabe.
	 */
	public static final class_2248 SHABU_POT = registerBlock("shabushabupot", new BlockShabuNabe(
			blockProps("shabushabupot")
					.method_31710(class_3620.field_16005).method_9629(0.3F, 2000.0F).method_22488()));
	public static final class_1792 SHABU_POT_ITEM = registerItem("itemblockshabunabe",
			new class_1747(MineFerrisWheel.SHABU_POT, itemProps("itemblockshabunabe")));

	/**
	 * Both seat markers use the same block class with identical settings; only the ids
	 * ferrisseatmarker and ferrisseatmarker_d tell them apart.
	 */
	public static final class_2248 FERRIS_SEAT_MARKER = registerBlock("ferrisseatmarker", new BlockSeatPositionMarker(
			blockProps("ferrisseatmarker")
					.method_31710(class_3620.field_16000).method_9632(0.5F).method_22488()));
	public static final class_2248 FERRIS_SEAT_MARKER_D = registerBlock("ferrisseatmarker_d", new BlockSeatPositionMarker(
			blockProps("ferrisseatmarker_d")
					.method_31710(class_3620.field_16000).method_9632(0.5F).method_22488()));
	public static final class_1792 FERRIS_SEAT_MARKER_ITEM = registerItem("itemblockseatmarker",
			new class_1747(MineFerrisWheel.FERRIS_SEAT_MARKER, itemProps("itemblockseatmarker")));
	public static final class_1792 FERRIS_SEAT_MARKER_D_ITEM = registerItem("itemblockseatmarker_d",
			new class_1747(MineFerrisWheel.FERRIS_SEAT_MARKER_D, itemProps("itemblockseatmarker_d")));

	/**
	 * The block and its block entity type share the id remotereceiver; the item uses
	 * itemblockremotereceiver and is the only registered item that FERRIS_TAB does not list.
	 */
	public static final class_2248 REMOTE_RECEIVER = registerBlock("remotereceiver", new BlockRemoteReceiver(
			blockProps("remotereceiver")
					.method_31710(class_3620.field_16000).method_9629(0.4F, 2000.0F)));
	public static final class_1792 REMOTE_RECEIVER_ITEM = registerItem("itemblockremotereceiver",
			new class_1747(MineFerrisWheel.REMOTE_RECEIVER, itemProps("itemblockremotereceiver")));
	public static final class_2591<tileEntityRemoteReceiver> REMOTE_RECEIVER_BE =
			class_2378.method_10230(class_7923.field_41181,
							class_2960.method_60655(MODID, "remotereceiver"),
							FabricBlockEntityTypeBuilder.create(tileEntityRemoteReceiver::new, MineFerrisWheel.REMOTE_RECEIVER)
									.build(null));
	/**
	 * The seat type is built with a 0.5 by 0.5 size and a registry key whose id,
	 * mineferriswheel:ferris_seat, matches the id it is registered under.
	 */
	public static final class_1299<EntityFerrisSeat> FERRIS_SEAT = class_2378.method_10230(class_7923.field_41177,
			class_2960.method_60655(MODID, "ferris_seat"),
			class_1299.class_1300.<EntityFerrisSeat>method_5903(EntityFerrisSeat::new, class_1311.field_17715)
					.method_17687(0.5F, 0.5F)
					.method_5905(class_5321.method_29179(class_7924.field_41266, class_2960.method_60655(MODID, "ferris_seat"))));
	/**
	 * A plain menu type created by DefContainer::new, with no extra data sent on opening.
	 */
	public static final class_3917<DefContainer> DEF_MENU = class_2378.method_10230(
			class_7923.field_41187,
				class_2960.method_60655(MODID, "def"),
				new class_3917<>(DefContainer::new, class_7701.field_40183));
	/**
	 * Each opening carries a GondolaContainer.Target: the server encodes it with
	 * Target.STREAM_CODEC, and the client decodes it and passes it to the lambda as its third
	 * argument.
	 */
	public static final ExtendedScreenHandlerType<GondolaContainer, GondolaContainer.Target> GONDOLA_MENU = class_2378.method_10230(
			class_7923.field_41187,
			class_2960.method_60655(MODID, "gondola"),
			new ExtendedScreenHandlerType<GondolaContainer, GondolaContainer.Target>(
					(syncId, inventory, buf) -> new GondolaContainer(syncId, inventory, buf),
					GondolaContainer.Target.STREAM_CODEC));
	/**
	 * Kept as its own field so one id both names the sound event and registers it.
	 */
	public static final class_2960 FERRIS_MOTOR_ID = class_2960.method_60655(MODID, "ferris_motor");
	public static final class_3414 FERRIS_MOTOR = class_2378.method_10230(class_7923.field_41172, FERRIS_MOTOR_ID,
			class_3414.method_47908(FERRIS_MOTOR_ID));

	/**
	 * The icon supplier and the entries lambda run later, when the tab is built, so they read item
	 * fields that are fully initialized by then.
	 */
	public static final class_1761 FERRIS_TAB = class_2378.method_39197(
			class_7923.field_44687,
			class_5321.method_29179(
					class_7924.field_44688,
					class_2960.method_60655(MODID, "ferris_tab")),
			class_1761.method_47307(class_1761.class_7915.field_41049, 7)
					.method_47321(class_2561.method_43471("itemGroup.mineferriswheel"))
					.method_47320(() -> MineFerrisWheel.FERRIS_SEAT_MARKER_ITEM.method_7854())
					.method_47317((params, output) -> {
						// Items appear in the tab in this order: construction blocks first, then
						// seat markers, the pot, the slices and the raw meats.
						output.method_45421(FERRIS_CONSTRUCTOR_ITEM);
						output.method_45421(FERRIS_CORE_ITEM);
						output.method_45421(CONNECTOR_ITEM);
						output.method_45421(FERRIS_SUPPORTER_ITEM);
						output.method_45421(FERRIS_SEAT_MARKER_ITEM);
						output.method_45421(FERRIS_SEAT_MARKER_D_ITEM);
						output.method_45421(SHABU_POT_ITEM);
						output.method_45421(SLICE_BEEF);
						output.method_45421(SLICE_PORK);
						output.method_45421(SLICE_CHICKEN);
						output.method_45421(SHABU_BEEF);
						output.method_45421(SHABU_PORK);
						output.method_45421(SHABU_CHICKEN);
					})
					.method_47324());

	/**
	 * Registers the block as mineferriswheel:name and returns that same block, which lets each
	 * field be declared and registered in a single expression.
	 */
	private static class_2248 registerBlock(final String name, final class_2248 block) {
		return class_2378.method_10230(class_7923.field_41175, class_2960.method_60655(MODID, name), block);
	}

	private static class_1792 registerItem(final String name, final class_1792 item) {
		return class_2378.method_10230(class_7923.field_41178, class_2960.method_60655(MODID, name), item);
	}

	/**
	 * Shortcut for a block item whose id equals the block's id, for example ferrisconnector for
	 * CONNECTOR.
	 */
	private static class_1792 registerBlockItem(final String name, final class_2248 block) {
		return registerItem(name, new class_1747(block, itemProps(name)));
	}

	/**
	 * Returns new settings on every call, keyed by the name that is also passed to registerBlock;
	 * every block here passes one string to both, so the key and id match.
	 */
	private static class_4970.class_2251 blockProps(final String name) {
		return class_4970.class_2251.method_9637()
				.method_63500(class_5321.method_29179(class_7924.field_41254, class_2960.method_60655(MODID, name)));
	}

	/**
	 * As with blockProps, every item here passes the same string to this method and to
	 * registerItem, so each item's key matches its registered id.
	 */
	private static class_1792.class_1793 itemProps(final String name) {
		return new class_1792.class_1793()
				.method_63686(class_5321.method_29179(class_7924.field_41197, class_2960.method_60655(MODID, name)));
	}

	/**
	 * Food settings shared by the three raw meats: the values 3 and 0.3F plus two flag calls,
	 * built on fresh itemProps so each item keeps its own key.
	 */
	private static class_1792.class_1793 meatFood(final String name) {
		return itemProps(name).method_19265(new class_4174.class_4175()
				.method_19238(3)
				.method_19237(0.3F)
				.method_19240()
				.method_19242());
	}
}
