/*
 * Plays the mod through standin.Game with typed lines and hand-posted level ticks, then checks
 * what it leaves: the persistent data on player and boat, the boat's position and velocity, entity
 * counts, and the ice list in the game state. JUnit makes a new instance for each test method, so
 * each test gets a fresh Game with new event buses. run returns only the last line's reply.
 * levelTick posts a lone end-phase level tick at a chosen time, skipping Game.tick's client ticks,
 * entity movement and queued tasks.
 */
package com.valrinia;

import static org.junit.jupiter.api.Assertions.*;

import com.valrinia.network.Net;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;
import org.junit.jupiter.api.Test;
import standin.Game;

class ValriniaModTest {
    Game game = new Game();
    CompoundTag playerData = game.player.getPersistentData();
    String iceAtOrigin = "[" + new BlockPos(0, 64, 0) + "]";

    String run(String... lines) {
        String last = null;
        for (String line : lines) last = game.run(line);
        return last;
    }

    Boat boat() { return (Boat) game.player.m_20202_(); }

    CompoundTag boatData() { return boat().getPersistentData(); }

    /**
     * Because nothing here adds velocity to position, the tests read back exactly the velocity the
     * mod set on that tick.
     */
    void levelTick(long time) {
        game.level.time = time;
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, game.level));
    }

    String ice() { return game.state().split("ice ")[1]; }

    @Test
    void loadsChannelKeysAndCommandsOnTheClientOnly() {
        assertEquals("valrinia:main", Net.CH.name.toString());
        assertEquals("[key.valrinia.boat_up 32, key.valrinia.boat_down 341]",
                game.keys.stream().map(k -> k.name + " " + k.keyCode).toList().toString());
        // The distribution is static, so it goes back to client right after building the
        // server-side Game, which must register no keys.
        FMLEnvironment.dist = Dist.DEDICATED_SERVER;
        game = new Game();
        FMLEnvironment.dist = Dist.CLIENT;
        assertTrue(game.keys.isEmpty());
        assertEquals("returned 1", run("ride", "/boat"));
    }

    @Test
    void keyChangesWhileRidingReachTheServerPlayerOnce() {
        run("ride", "press 32", "tick");
        assertTrue(playerData.m_128471_("valrinia_up"));
        playerData.m_128379_("valrinia_up", false);
        run("tick");
        assertFalse(playerData.m_128471_("valrinia_up"), "holding a key sends one packet");
        run("release 32", "tick", "leave", "press 341", "tick", "release 341");
        assertFalse(playerData.m_128471_("valrinia_down"), "not riding sends nothing");
    }

    @Test
    void boatMakesTheRiddenBoatFlyKeepingAnEarlierSpeed() {
        assertEquals("returned 1", run("ride", "/boat"));
        assertEquals("{valrinia_fly=true, valrinia_speed_bps=5.0}", boatData().toString());
        assertTrue(boat().noGravity && !boat().onGround && boat().m_20186_() == 65);
        run("/boat speed 8", "/boat");
        assertEquals(8.0, boatData().m_128459_("valrinia_speed_bps"));
    }

    @Test
    void boatSpeedStoresOnTheRiddenBoatAndRefusesBadInput() {
        assertEquals("returned 0", run("/boat speed 8"));
        assertEquals("returned 1", run("ride", "/boat speed 8"));
        assertEquals("{valrinia_speed_bps=8.0}", boatData().toString());
        assertEquals("60 is not between 0.1 and 50.0", run("/boat speed 60"));
        // Calling the dispatcher directly skips Game.run's catch, so the failure for a source with
        // no entity reaches the test.
        assertThrows(RuntimeException.class, () -> game.dispatcher.execute("boat", new CommandSourceStack(null)));
    }

    @Test
    void leavingAFlyingBoatSavesItAndRemovesItAfterTheTick() {
        run("ride", "leave", "tick");
        assertEquals("{} 2", playerData + " " + game.level.entities.size(), "a plain boat stays");
        // The flying spruce boat makes three entities; the next tick's removal pass brings the
        // count back to two.
        run("ride spruce", "/boat speed 8", "/boat", "leave");
        assertEquals("{valrinia_saved_boat={bps=8.0, type=SPRUCE}} 3", playerData + " " + game.level.entities.size());
        run("tick");
        assertEquals(2, game.level.entities.size());
    }

    @Test
    void boatOnFootRestoresTheSavedBoat() {
        assertEquals("returned 0", run("/boat"));
        assertEquals("returned 1", run("ride birch", "/boat speed 8", "/boat", "leave", "/boat"));
        // The restored boat is at 66: leaving put the player at the flying boat's 65, and flight
        // adds one block, as it did from 64.
        assertEquals("BIRCH {valrinia_fly=true, valrinia_speed_bps=8.0} 66.0 {}",
                boat().m_28554_() + " " + boatData() + " " + boat().m_20186_() + " " + playerData);
        run("leave");
        playerData.m_128469_("valrinia_saved_boat").m_128359_("type", "PAPER");
        run("/boat");
        assertEquals(Boat.Type.OAK, boat().m_28554_());
    }

    @Test
    void flyingBoatClimbsSinksAndPaddlesAlongItsYaw() {
        run("ride");
        playerData.m_128379_("valrinia_up", true);
        levelTick(0);
        assertEquals(64, boat().m_20186_(), "a plain boat is left alone");
        // With up held, the flying boat climbs 0.75 per tick, from 65 to 65.75, and f_19789_ is
        // cleared.
        run("/boat");
        boat().f_19789_ = 3;
        levelTick(0);
        assertTrue(boat().m_20186_() == 65.75 && boat().f_19789_ == 0);
        // Up and down held together leave the height as it is.
        playerData.m_128379_("valrinia_down", true);
        levelTick(0);
        assertEquals(65.75, boat().m_20186_());
        playerData.m_128379_("valrinia_up", false);
        levelTick(0);
        assertEquals(65, boat().m_20186_());
        // Paddling at yaw 0 with the default 5.0 gives 0.25 along z, which is 5.0 divided by 20.
        run("paddle on");
        levelTick(0);
        assertEquals(0.25, boat().m_20184_().f_82481_, 1e-9);
        // A stored 0 still yields 0.25, as the default does, and yaw 90 points it along negative
        // x.
        run("yaw 90");
        boatData().m_128347_("valrinia_speed_bps", 0);
        levelTick(0);
        assertEquals(-0.25, boat().m_20184_().f_82479_, 1e-9);
        // Without paddling the velocity shrinks by 0.95 per tick: -0.25 times 0.95 is -0.2375.
        run("paddle off");
        levelTick(0);
        assertEquals(-0.2375, boat().m_20184_().f_82479_, 1e-9);
    }

    @Test
    void movingFlyingBoatLaysIceIntoAirOnlyAndClearsItsLastIce() {
        run("ride", "/boat", "tick");
        assertEquals("[]", ice(), "a boat at rest lays none");
        // Game.tick moves the boat before the level tick sets its velocity, so the first moving
        // tick lays ice at x 0.
        run("paddle on", "yaw 90", "tick");
        assertEquals(iceAtOrigin, ice());
        BlockPos west = new BlockPos(-1, 64, 0);
        // Three ticks at -0.25 take x from 0.5 to -0.25, which is block -1; only that newest ice
        // remains.
        run("tick 3");
        assertEquals("[" + west + "]", ice());
        // The stone spot gets no ice; four more ticks take x to -1.25, so ice lands at -2 and the
        // stone stays.
        Block stone = new Block();
        game.level.m_46597_(west, stone.m_49966_());
        run("tick 4");
        assertEquals("[" + new BlockPos(-2, 64, 0) + "]", ice());
        assertTrue(game.level.m_8055_(west).m_60713_(stone));
    }

    @Test
    void iceMeltsAfterFortyTicksUnlessItsBoatHasStopped() {
        run("ride", "/boat", "paddle on");
        levelTick(0);
        boat().m_6034_(0.5, 65, 10.5);
        // Over a solid block the boat lays no new ice, so the start's ice, laid at time 0, ages
        // untouched.
        game.level.m_46597_(new BlockPos(0, 64, 10), new Block().m_49966_());
        ServerLevel otherDimension = new ServerLevel();
        otherDimension.time = 100;
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, otherDimension));
        // Ice laid at 0 survives a tick at 39 and melts at 40.
        levelTick(39);
        assertEquals(iceAtOrigin, ice());
        levelTick(40);
        assertEquals("[]", ice(), "melts while its boat still moves");
        // Back at the start, the tick at 40 lays fresh ice; once the boat has stopped, the tick at
        // 80 keeps it, and so does the tick at 200.
        boat().m_6034_(0.5, 65, 0.5);
        levelTick(40);
        run("paddle off");
        boat().m_20334_(0, 0, 0);
        levelTick(80);
        run("paddle on");
        boat().m_6034_(0.5, 65, 10.5);
        levelTick(200);
        assertEquals(iceAtOrigin, ice(), "a stopped boat's ice stays for good");
        // With the blocks cleared, the tick at 200 lays ice at the start again; once the boat is
        // gone, that ice melts at 240, forty ticks later.
        game.level.blocks.clear();
        boat().m_6034_(0.5, 65, 0.5);
        levelTick(200);
        run("leave", "tick");
        levelTick(240);
        assertEquals("[]", ice(), "melts once its boat is gone");
    }
}
