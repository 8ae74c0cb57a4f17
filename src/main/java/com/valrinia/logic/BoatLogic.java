/*
 * Drives flying boats on the server. A /boat command marks the ridden boat as flying or respawns a
 * saved one. A dismount handler saves the boat's type and speed on the player and deletes the
 * boat. A per-level tick steers player-ridden flying boats and lays temporary path blocks beneath
 * them. The three handlers share state through entity persistent data under the valrinia_ keys,
 * plus the in-memory iceMaps table that the tick both fills and expires.
 */
package com.valrinia.logic;

import com.mojang.brigadier.arguments.DoubleArgumentType;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityMountEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class BoatLogic {

    /**
     * One pending path block: the game time from which it may be cleared, and the UUID of the boat
     * that laid it, used to find that boat again on expiry.
     */
    private static class IceEntry {
        long expireAt;
        UUID boatId;
        IceEntry(long expireAt, UUID boatId) { this.expireAt = expireAt; this.boatId = boatId; }
    }

    /**
     * Path blocks awaiting expiry, one table per ServerLevel, held only in this instance's memory
     * and not in any save data.
     */
    private final Map<ServerLevel, Map<BlockPos, IceEntry>> iceMaps = new HashMap<>();

    /**
     * Keys into persistent data: the saved-boat record on the player, the flying flag and speed on
     * the boat, and the up/down input flags on the player.
     */
    private static final String PERSIST_SAVED_BOAT = "valrinia_saved_boat";
    private static final String BOAT_FLY = "valrinia_fly";
    private static final String PL_UP = "valrinia_up";
    private static final String PL_DOWN = "valrinia_down";
    private static final String BOAT_SPEED_BPS = "valrinia_speed_bps";
    /**
     * Fallback speed in blocks per second, used when no speed is stored and when a stored speed is
     * below 0.1.
     */
    private static final double DEFAULT_BPS = 5.0;

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent e) {
        // The requires check limits /boat and /boat speed to sources whose m_81373_() is a
        // ServerPlayer; the parser rejects bps outside 0.1 to 50.0 before executes runs.
        e.getDispatcher().register(
            Commands.m_82127_("boat")
                .requires(src -> src.m_81373_() instanceof ServerPlayer)
                .then(Commands.m_82127_("speed")
                    .then(Commands.m_82129_("bps", DoubleArgumentType.doubleArg(0.1, 50.0))
                        .executes(ctx -> {
                            ServerPlayer sp = (ServerPlayer) ctx.getSource().m_81373_();
                            if (sp == null) return 0;
                            var vehicle = sp.m_20202_();
                            // Speed is stored only when the player rides a Boat and does not set
                            // BOAT_FLY; a later /boat keeps this value instead of writing the
                            // default.
                            if (vehicle instanceof Boat boat) {
                                double bps = DoubleArgumentType.getDouble(ctx, "bps");
                                boat.getPersistentData().m_128347_(BOAT_SPEED_BPS, bps);
                                return 1;
                            }
                            return 0;
                        })
                    )
                )
                .executes(ctx -> {
                    ServerPlayer sp = (ServerPlayer) ctx.getSource().m_81373_();
                    if (sp == null) return 0;
                    // 情况1：已在船上 => 当前船变为飞船
                    var vehicle = sp.m_20202_();
                    if (vehicle instanceof Boat boat) {
                        boat.getPersistentData().m_128379_(BOAT_FLY, true);
                        if (!boat.getPersistentData().m_128441_(BOAT_SPEED_BPS)) {
                            boat.getPersistentData().m_128347_(BOAT_SPEED_BPS, DEFAULT_BPS);
                        }
                        // The final step re-applies the position raised by 1.0, so the boat starts
                        // one block higher.
                        boat.m_20242_(true);
                        boat.m_6853_(false);
                        boat.m_6034_(boat.m_20185_(), boat.m_20186_() + 1.0, boat.m_20189_());
                        return 1;
                    }
                    // 情况2：未在船上 => 恢复/生成飞船并坐入
                    CompoundTag ptag = sp.getPersistentData();
                    if (!ptag.m_128441_(PERSIST_SAVED_BOAT)) return 0; // 无可恢复船
                    CompoundTag saved = ptag.m_128469_(PERSIST_SAVED_BOAT);
                    String typeName = saved.m_128461_("type");
                    // A record without bps falls back to DEFAULT_BPS; a missing or unknown type
                    // name makes valueOf throw, and the boat becomes OAK.
                    double savedBps = saved.m_128441_("bps") ? saved.m_128459_("bps") : DEFAULT_BPS;
                    Boat.Type type;
                    try { type = Boat.Type.valueOf(typeName); } catch (Exception ex) { type = Boat.Type.OAK; }
                    // 生成在玩家位置
                    ServerLevel level = sp.m_284548_();
                    Boat restored = EntityType.f_20552_.m_20615_(level);
                    // Returning 0 here leaves the saved record in place for a later attempt.
                    if (restored == null) return 0;
                    restored.m_28464_(type);
                    restored.m_6034_(sp.m_20185_(), sp.m_20186_(), sp.m_20189_());
                    restored.getPersistentData().m_128379_(BOAT_FLY, true);
                    restored.getPersistentData().m_128347_(BOAT_SPEED_BPS, savedBps);
                    restored.m_20242_(true);
                    restored.m_6853_(false);
                    level.m_7967_(restored);
                    // 立刻坐入
                    sp.m_7998_(restored, true);
                    // The record is removed only after the boat is added and mounted, so each
                    // saved boat is restored once; the 1.0 lift is applied last.
                    ptag.m_128473_(PERSIST_SAVED_BOAT);
                    restored.m_6034_(restored.m_20185_(), restored.m_20186_() + 1.0, restored.m_20189_());
                    return 1;
                })
        );
    }

    /**
     * Runs only on dismount from a flying boat. It copies the boat's type and speed into
     * PERSIST_SAVED_BOAT on the player, replacing any earlier record, and then removes the boat.
     */
    @SubscribeEvent
    public void onMount(EntityMountEvent e) {
        if (e.isMounting()) return; // 只关心下船
        if (!(e.getEntityMounting() instanceof ServerPlayer sp)) return;
        if (!(e.getEntityBeingMounted() instanceof Boat boat)) return;
        if (boat.m_9236_().f_46443_) return;
        if (!boat.getPersistentData().m_128471_(BOAT_FLY)) return; // 非飞船跳过

        // 防止重复处理
        if (boat.getPersistentData().m_128471_("valrinia_discarding")) return;
        // 标记本船即将被删除
        boat.getPersistentData().m_128379_("valrinia_discarding", true);

        CompoundTag saved = new CompoundTag();
        saved.m_128359_("type", boat.m_28554_().name());
        double bps = boat.getPersistentData().m_128441_(BOAT_SPEED_BPS)
            ? boat.getPersistentData().m_128459_(BOAT_SPEED_BPS)
            : DEFAULT_BPS;
        saved.m_128347_("bps", bps);
        // 将船型和速度存入玩家持久数据
        sp.getPersistentData().m_128365_(PERSIST_SAVED_BOAT, saved);

        // 交给服务器稍后删除实体
        if (boat.m_9236_() instanceof ServerLevel serverLevel) {
            // Removal is queued on the server's executor instead of happening inside the dismount
            // event, and it is skipped if m_213877_() is already true by then.
            serverLevel.m_7654_().execute(() -> {
                if (!boat.m_213877_()) {
                    boat.m_146870_();
                }
            });
        }
    }

    /**
     * Runs once per server level at the end of each tick. It first steers every flying boat ridden
     * by a player in that level, then expires that level's path entries.
     */
    @SubscribeEvent
    public void onLevelTick(TickEvent.LevelTickEvent e) {
        if (e.phase != TickEvent.Phase.END) return;
        if (!(e.level instanceof ServerLevel level)) return;
        long now = level.m_46467_();
        // A level's table is created on its first tick and is never removed here.
        Map<BlockPos, IceEntry> iceMap = iceMaps.computeIfAbsent(level, l -> new HashMap<>());

        // 移动控制 & 冰路径
        for (ServerPlayer sp : level.m_6907_()) {
            var vehicle = sp.m_20202_();
            if (!(vehicle instanceof Boat boat)) continue;
            if (!boat.getPersistentData().m_128471_(BOAT_FLY)) continue;
            boat.m_20242_(true);
            boat.m_6853_(false);
            boat.f_19789_ = 0f;
            double dy = 0;
            boolean up = sp.getPersistentData().m_128471_(PL_UP);
            boolean down = sp.getPersistentData().m_128471_(PL_DOWN);
            // Up alone gives +0.75 and down alone gives -0.75; both or neither give 0, so opposing
            // keys cancel.
            if (up && !down) dy = 0.75;
            else if (down && !up) dy = -0.75;
            // 原版方向控制 + 速度调节
            double bps = boat.getPersistentData().m_128441_(BOAT_SPEED_BPS)
                ? boat.getPersistentData().m_128459_(BOAT_SPEED_BPS)
                : DEFAULT_BPS;
            // Without this guard, a stored 0.0 would give a target speed of 0.
            if (bps < 0.1) bps = DEFAULT_BPS;
            // 若玩家仍在划水(左右Paddle)，则强制设定水平速度为目标值
            double targetPerTick = bps / 20.0; // 目标水平 格/tick
            boolean paddling = boat.m_38313_(0) || boat.m_38313_(1);
            Vec3 v = boat.m_20184_();
            double hx = v.f_82479_, hz = v.f_82481_;
            // The yaw becomes a unit direction scaled by the target: at default speed, yaw 0 gives
            // (0, 0.25) and yaw 90 gives (-0.25, 0).
            if (paddling) {
                float yaw = boat.m_146908_();
                double rad = Math.toRadians(yaw);
                double fx = -Math.sin(rad);
                double fz = Math.cos(rad);
                // 控制方向分量固定为目标速度
                hx = fx * targetPerTick;
                hz = fz * targetPerTick;
            } else {
                // 未划水时适度保留惯性
                hx *= 0.95; hz *= 0.95;
            }
            boat.m_20334_(hx, dy, hz);
            // dy goes into the velocity above and is also applied as a direct position step of the
            // same size.
            if (dy != 0) {
                // 直接移动 Y 坐标
                boat.m_6034_(boat.m_20185_(), boat.m_20186_() + dy, boat.m_20189_());
            }
            boat.f_19864_ = true;
            double horiz2 = boat.m_20184_().f_82479_*boat.m_20184_().f_82479_ + boat.m_20184_().f_82481_*boat.m_20184_().f_82481_;
            // 0.0004 is 0.02 squared, so the boat counts as moving above 0.02 blocks per tick
            // horizontally; the expiry loop uses the same cutoff for stopped.
            boolean moving = horiz2 > 0.0004;
            BlockPos under = boat.m_20183_().m_7495_();
            BlockState underState = level.m_8055_(under);
            boolean airUnder = underState.m_60795_();
            // A path block is laid only under a moving boat where airUnder holds; the previous
            // one, tracked in the boat's valrinia_last_ice_x/y/z, is then cleared.
            if (moving && airUnder) {
                level.m_46597_(under, Blocks.f_50126_.m_49966_());
                // 清理上一个（记录在船持久数据）
                BlockPos last = null;
                var pd = boat.getPersistentData();
                if (pd.m_128441_("valrinia_last_ice_x")) {
                    last = new BlockPos(pd.m_128451_("valrinia_last_ice_x"), pd.m_128451_("valrinia_last_ice_y"), pd.m_128451_("valrinia_last_ice_z"));
                }
                // The old position is reset to f_50016_ only if it still holds f_50126_, so
                // anything placed there since is kept.
                if (last != null && !last.equals(under)) {
                    if (level.m_8055_(last).m_60713_(Blocks.f_50126_)) level.m_46597_(last, Blocks.f_50016_.m_49966_());
                    iceMap.remove(last);
                }
                pd.m_128405_("valrinia_last_ice_x", under.m_123341_());
                pd.m_128405_("valrinia_last_ice_y", under.m_123342_());
                pd.m_128405_("valrinia_last_ice_z", under.m_123343_());
                // The entry expires 40 ticks after placement and overwrites any earlier entry for
                // the same position.
                iceMap.put(under.m_7949_(), new IceEntry(now + 40, boat.m_20148_()));
            }
        }
        // 遍历冰表过期
        var it = iceMap.entrySet().iterator();
        while (it.hasNext()) {
            var en = it.next();
            BlockPos pos = en.getKey();
            IceEntry data = en.getValue();
            // Entries are examined only once game time reaches expireAt.
            if (now < data.expireAt) continue;
            // 查找原船（找不到或仍在移动 -> 融化）
            Boat boat = level.m_6443_(Boat.class, new AABB(pos).m_82400_(64.0),
                b -> b.m_20148_().equals(data.boatId)).stream().findFirst().orElse(null);
            if (boat != null) {
                // 船已停下时保留冰块，只移除记录
                Vec3 v = boat.m_20184_();
                double horiz2 = v.f_82479_*v.f_82479_ + v.f_82481_*v.f_82481_;
                boolean stopped = horiz2 <= 0.0004;
                if (stopped) {
                    it.remove();
                    continue;
                }
            }
            // When the boat is gone, out of range or still moving, the block is cleared if it is
            // still f_50126_; in every case the entry is dropped, so each placement is checked
            // only once.
            if (level.m_8055_(pos).m_60713_(Blocks.f_50126_)) level.m_46597_(pos, Blocks.f_50016_.m_49966_());
            it.remove();
        }
    }

}
