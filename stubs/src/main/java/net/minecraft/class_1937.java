/* Stand-in for Minecraft's Level (class_1937): blocks, block entities, entities, game time, signals and
   particles of one side; a server level mirrors its blocks, block-entity updates and entities to its client level. */
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.jetbrains.annotations.Nullable;

public class class_1937 implements class_1922 {
    /** Host: one particle added on this level. */
    public record Particle(ParticleOptions type, double x, double y, double z, double xd, double yd, double zd) {}

    private static final class_2350[] DIRECTIONS = class_2350.values();

    private final boolean clientSide;
    private final Map<Long, class_2680> blocks = new HashMap<>();
    private final Map<Long, class_2586> blockEntities = new LinkedHashMap<>();
    private final Map<Long, Integer> signals = new HashMap<>();
    private final Map<Long, Integer> light = new HashMap<>();
    private final List<class_1297> entities = new ArrayList<>();
    final List<class_1657> players = new ArrayList<>();
    private final List<Particle> particles = new ArrayList<>();
    /** Server entity → its client copy on the mirror level. */
    private final Map<class_1297, class_1297> tracked = new IdentityHashMap<>();
    private long gameTime;

    /** Host: the client level this server level is mirrored to (null on a client level). */
    @Nullable
    public class_1937 mirror;

    public class_1937(boolean clientSide) {
        this.clientSide = clientSide;
    }

    private static long key(class_2338 pos) {
        return pos.method_10063();
    }

    /** isClientSide */
    public boolean method_8608() {
        return clientSide;
    }

    /** getGameTime */
    public long method_75260() {
        return gameTime;
    }

    /** Host: sets the game time, as loading a world that has run that long does. */
    public void setGameTime(long time) {
        gameTime = time;
    }

    /** registryAccess */
    public class_7225.class_7874 method_30349() {
        return class_7225.class_7874.EMPTY;
    }

    /** isLoaded: every position inside the build height is loaded here. */
    public boolean method_8477(class_2338 pos) {
        return pos.method_10264() >= -64 && pos.method_10264() < 320;
    }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        class_2680 s = blocks.get(key(pos));
        return s != null ? s : class_2246.field_10124.method_9564();
    }

    @Override
    @Nullable
    public class_2586 method_8321(class_2338 pos) {
        class_2586 be = blockEntities.get(key(pos));
        return be != null && !be.method_11015() ? be : null;
    }

    /** setBlockAndUpdate: setBlock with neighbour updates and client sync (flags 3). */
    public boolean method_8501(class_2338 pos, class_2680 state) {
        return method_8652(pos, state, 3);
    }

    /**
     * setBlock(pos, state, flags): stores the state; a changed block drops its old block entity
     * (setRemoved) and an EntityBlock gets a new one (level set). A server level mirrors the change
     * to its client level; flag 1 sends neighborChanged to the six neighbours (server only), flag 2
     * sends the block update (block-entity data) to the client.
     */
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        if (!method_8477(pos)) return false;
        class_2338 at = pos.method_10062();
        long k = key(at);
        class_2680 old = method_8320(at);
        if (old == state) return false;
        if (state.method_26215()) blocks.remove(k);
        else blocks.put(k, state);

        class_2586 oldBe = blockEntities.get(k);
        if (old.method_26204() != state.method_26204()) {
            if (oldBe != null) {
                oldBe.method_11012();
                blockEntities.remove(k);
            }
            if (state.method_26204() instanceof class_2343 eb) {
                class_2586 be = eb.method_10123(at, state);
                if (be != null) {
                    be.method_31662(this);
                    blockEntities.put(k, be);
                }
            }
        } else if (oldBe != null) {
            oldBe.method_31664(state);
        }

        if (!clientSide) {
            if (mirror != null) mirror.method_8652(at, state, flags);
            if ((flags & 1) != 0) updateNeighborsAt(at, state.method_26204());
            if ((flags & 2) != 0) method_8413(at, old, state, flags);
        }
        return true;
    }

    /** updateNeighborsAt: neighborChanged on each of the six neighbours. */
    public void updateNeighborsAt(class_2338 pos, class_2248 source) {
        for (class_2350 d : DIRECTIONS) {
            class_2338 n = pos.method_10093(d);
            method_8320(n).neighborChanged(this, n, source, null, false);
        }
    }

    /**
     * sendBlockUpdated: on a server level, each block entity at pos sends its update packet and
     * the client level's block entity at pos loads the packet's tag.
     */
    public void method_8413(class_2338 pos, class_2680 oldState, class_2680 newState, int flags) {
        if (clientSide || mirror == null) return;
        class_2586 be = method_8321(pos);
        if (be == null) return;
        if (be.method_38235() instanceof class_2622 p) {
            class_2586 clientBe = mirror.method_8321(pos);
            if (clientBe != null) clientBe.loadFrom(p.tag());
        }
    }

    /** getBestNeighborSignal: the redstone signal reaching pos (set by the host with setSignal). */
    public int method_49804(class_2338 pos) {
        return signals.getOrDefault(key(pos), 0);
    }

    /**
     * Host: sets the redstone signal reaching pos (0..15). The block at pos gets neighborChanged
     * on the server, as a redstone change would do; a server level mirrors the signal to its client.
     */
    public void setSignal(class_2338 pos, int power) {
        int p = Math.max(0, Math.min(15, power));
        if (p == 0) signals.remove(key(pos));
        else signals.put(key(pos), p);
        if (!clientSide) {
            if (mirror != null) mirror.setSignal(pos, p);
            method_8320(pos).neighborChanged(this, pos.method_10062(), class_2246.field_10124, null, false);
        }
    }

    /** Host: sets the block and sky light (0..15) at pos on this level; unset positions are in daylight. */
    public void setLight(class_2338 pos, int block, int sky) {
        light.put(key(pos), class_765.method_23687(block, sky));
    }

    /** Host: the packed light at pos (block 0, sky 15 unless set). */
    public int lightAt(class_2338 pos) {
        return light.getOrDefault(key(pos), class_765.method_23687(0, 15));
    }

    /** addParticle: recorded on a client level (a server level shows none). */
    public void method_8406(ParticleOptions type, double x, double y, double z, double xd, double yd, double zd) {
        if (clientSide) particles.add(new Particle(type, x, y, z, xd, yd, zd));
    }

    /** Host: the particles added on this level so far. */
    public List<Particle> particles() {
        return particles;
    }

    /** Host: runs the block's animateTick at pos (the client's display tick). */
    public void animateTick(class_2338 pos, class_5819 random) {
        class_2680 s = method_8320(pos);
        s.method_26204().method_9496(s, this, pos, random);
    }

    /** getBiome: the one plain biome. */
    public class_6880<class_1959> method_23753(class_2338 pos) {
        return class_6880.method_40223(class_1959.PLAINS);
    }

    /** getShade(direction, shade): the overworld's face shading. */
    public float method_24852(class_2350 direction, boolean shade) {
        if (!shade) return 1.0F;
        if (direction.method_10164() < 0) return 0.5F;
        if (direction.method_10164() > 0) return 1.0F;
        return direction.method_10165() != 0 ? 0.8F : 0.6F;
    }

    /** getEntityCollisions: shapes of solid entities (none of this host's entities is solid). */
    public List<class_265> method_20743(@Nullable class_1297 entity, class_238 area) {
        return List.of();
    }

    /** players */
    public List<? extends class_1657> method_18456() {
        return Collections.unmodifiableList(players);
    }

    /**
     * addFreshEntity: adds the entity; a server level also makes its client copy (same type, same
     * id, synched data copied) on the mirror level and keeps it in step every tick.
     */
    public boolean method_8649(class_1297 entity) {
        if (entity.method_31481() || entities.contains(entity) || entity.method_73183() != this) return false;
        entities.add(entity);
        if (!clientSide && mirror != null) {
            class_1297 copy = entity.method_5864().create(mirror);
            if (copy != null) {
                copy.method_5838(entity.method_5628());
                copy.field_6011.copyFrom(entity.field_6011);
                copy.copyPosition(entity);
                mirror.entities.add(copy);
                tracked.put(entity, copy);
            }
        }
        return true;
    }

    /** Host: the entities of this level (players not included). */
    public List<class_1297> entities() {
        return Collections.unmodifiableList(entities);
    }

    /** Host: the block entities of this level. */
    public List<class_2586> blockEntities() {
        return List.copyOf(blockEntities.values());
    }

    /** Host: the client copy of a server entity (null when not tracked). */
    @Nullable
    public class_1297 clientCopy(class_1297 serverEntity) {
        return tracked.get(serverEntity);
    }

    /**
     * Host: one level tick: game time +1, block-entity tickers (from getTicker), entity ticks,
     * removed entities dropped; a server level then brings its client copies up to date.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tickLevel() {
        gameTime++;
        for (class_2586 be : new ArrayList<>(blockEntities.values())) {
            if (be.method_11015()) continue;
            class_2680 state = method_8320(be.method_11016());
            if (!(state.method_26204() instanceof class_2343 eb)) continue;
            class_5558 ticker = eb.method_31645(this, state, (class_2591) be.method_11017());
            if (ticker != null) ticker.tick(this, be.method_11016(), state, be);
        }
        for (class_1297 e : new ArrayList<>(entities)) {
            if (e.method_31481()) continue;
            e.method_5773();
            class_1297 v = e.method_5854();
            if (v != null && !e.method_31481()) v.method_24201(e);
        }
        for (class_1657 p : new ArrayList<>(players)) {
            class_1297 v = p.method_5854();
            if (v != null) v.method_24201(p);
        }
        entities.removeIf(class_1297::method_31481);
        blockEntities.values().removeIf(class_2586::method_11015);
        if (!clientSide && mirror != null) syncTracked();
    }

    private void syncTracked() {
        var it = tracked.entrySet().iterator();
        while (it.hasNext()) {
            var e = it.next();
            class_1297 server = e.getKey(), client = e.getValue();
            if (server.method_31481()) {
                client.method_5772();
                client.method_31472();
                mirror.entities.remove(client);
                it.remove();
                continue;
            }
            client.copyPosition(server);
            client.field_6011.copyFrom(server.field_6011);
            List<class_1297> riders = new ArrayList<>();
            for (class_1297 r : server.method_5685()) {
                class_1297 c = counterpart(r);
                if (c != null) riders.add(c);
            }
            client.setPassengers(riders);
        }
    }

    @Nullable
    private class_1297 counterpart(class_1297 serverEntity) {
        class_1297 c = tracked.get(serverEntity);
        if (c != null) return c;
        standin.Host host = standin.Host.get();
        if (host != null && serverEntity == host.serverPlayer) return host.clientPlayer;
        return null;
    }
}
