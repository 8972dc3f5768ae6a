/* Stand-in for Minecraft's Entity (class_1297): position, rotation, bounding box, synched data, riding, removal. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import org.jetbrains.annotations.Nullable;

public abstract class class_1297 {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final class_1299<?> type;
    private class_1937 level;
    private int id = NEXT_ID.getAndIncrement();
    private double x, y, z;
    private float yRot;
    private class_238 bb;
    private boolean removed;
    private boolean onGround;
    @Nullable
    private class_1297 vehicle;
    private final List<class_1297> passengers = new ArrayList<>();

    /** noPhysics */
    public boolean field_5960;
    /** entityData */
    protected final class_2945 field_6011;

    public class_1297(class_1299<?> type, class_1937 level) {
        this.type = type;
        this.level = level;
        class_2945.class_9222 builder = new class_2945.class_9222(this);
        method_5693(builder);
        this.field_6011 = builder.method_56916();
        this.bb = makeBox();
    }

    /** defineSynchedData */
    protected abstract void method_5693(class_2945.class_9222 builder);

    /** readAdditionalSaveData */
    protected abstract void method_5749(class_11368 input);

    /** addAdditionalSaveData */
    protected abstract void method_5652(class_11372 output);

    /** hurtServer */
    public abstract boolean method_64397(class_3218 level, class_1282 source, float amount);

    /** tick */
    public void method_5773() {
    }

    /** interact: PASS unless the entity reacts to the player. */
    public class_1269 method_5688(class_1657 player, class_1268 hand) {
        return class_1269.field_5811;
    }

    /** getType */
    public class_1299<?> method_5864() {
        return type;
    }

    /** level */
    public class_1937 method_73183() {
        return level;
    }

    /** getId */
    public int method_5628() {
        return id;
    }

    /** setId */
    public void method_5838(int id) {
        this.id = id;
    }

    /** getX / getY / getZ */
    public double method_23317() { return x; }

    public double method_23318() { return y; }

    public double method_23321() { return z; }

    /** position */
    public class_243 method_73189() {
        return new class_243(x, y, z);
    }

    /** setPos */
    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.bb = makeBox();
    }

    private class_238 makeBox() {
        double hw = type.width() / 2.0;
        return new class_238(x - hw, y, z - hw, x + hw, y + type.height(), z + hw);
    }

    /** getBoundingBox */
    public class_238 method_5829() {
        return bb;
    }

    /** getYRot / setYRot / getXRot / setXRot */
    public float method_36454() { return yRot; }

    public void method_36456(float yRot) { this.yRot = yRot; }

    /** distanceToSqr(x, y, z) */
    public double method_5649(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    /** setNoGravity: the stand-in moves no entity by gravity, so there is nothing to switch off. */
    public void method_5875(boolean noGravity) { }

    /** onGround */
    public boolean method_24828() { return onGround; }

    /** setOnGround */
    public void method_24830(boolean onGround) { this.onGround = onGround; }

    /**
     * Whether this side moves the entity itself: the local player on the client, every other
     * entity on the server.
     */
    public boolean method_66247() {
        return level.method_8608() == (this instanceof class_1657);
    }

    /** isRemoved */
    public boolean method_31481() { return removed; }

    /** discard */
    public void method_31472() {
        method_5848();
        method_5772();
        removed = true;
    }

    // ---- riding ----

    /** getVehicle */
    @Nullable
    public class_1297 method_5854() { return vehicle; }

    /** isPassenger */
    public boolean method_5765() { return vehicle != null; }

    /** getPassengers */
    public List<class_1297> method_5685() { return List.copyOf(passengers); }

    /** canAddPassenger */
    protected boolean method_5818(class_1297 passenger) {
        return passengers.isEmpty();
    }

    /** startRiding: false when the vehicle refuses this passenger. */
    public boolean method_5804(class_1297 vehicle) {
        if (vehicle == this || vehicle == this.vehicle || vehicle.method_31481()) return false;
        if (!vehicle.method_5818(this)) return false;
        method_5848();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        vehicle.method_24201(this);
        return true;
    }

    /** stopRiding */
    public void method_5848() {
        if (vehicle != null) {
            class_1297 v = vehicle;
            vehicle = null;
            v.passengers.remove(this);
            class_243 p = this instanceof class_1309 le ? v.method_24829(le) : v.method_73189();
            method_5814(p.field_1352, p.field_1351, p.field_1350);
        }
    }

    /** ejectPassengers */
    public void method_5772() {
        for (class_1297 p : List.copyOf(passengers)) p.method_5848();
    }

    /** positionRider: the passenger sits on top of this entity. */
    public void method_24201(class_1297 passenger) {
        if (passengers.contains(passenger))
            passenger.method_5814(x, y + type.height(), z);
    }

    /** getDismountLocationForPassenger */
    public class_243 method_24829(class_1309 passenger) {
        return method_73189();
    }

    /** isPickable */
    public boolean method_5863() { return false; }

    /** isPushable */
    public boolean method_5810() { return false; }

    /** method_49108 (a behaviour flag the seat turns off) */
    public boolean method_49108() { return false; }

    /** method_5732 (a behaviour flag the seat turns off) */
    public boolean method_5732() { return true; }

    // ---- host ----

    /** Host: copies position and rotation from another entity (client copies). */
    public void copyPosition(class_1297 other) {
        method_5814(other.x, other.y, other.z);
        this.yRot = other.yRot;
    }

    /** Host: sets the passengers to exactly this list (client copies follow the server's riders). */
    public void setPassengers(List<class_1297> riders) {
        for (class_1297 p : List.copyOf(passengers))
            if (!riders.contains(p)) {
                p.vehicle = null;
                passengers.remove(p);
            }
        for (class_1297 r : riders)
            if (!passengers.contains(r)) {
                if (r.vehicle != null) r.vehicle.passengers.remove(r);
                r.vehicle = this;
                passengers.add(r);
            }
    }

    /** Host: the entity's synched data. */
    public class_2945 entityData() {
        return field_6011;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[id=" + id + ", " + x + ", " + y + ", " + z + (removed ? ", removed" : "") + "]";
    }
}
