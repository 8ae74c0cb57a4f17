/*
 * Mod entry point: construction sets up networking, registers a BoatLogic instance on the Forge
 * bus so its instance event handlers run, and adds the client hooks only on the client
 * distribution.
 */
package com.valrinia;

import com.valrinia.client.ClientInit;
import com.valrinia.logic.BoatLogic;
import com.valrinia.network.Net;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLEnvironment;

@Mod("valrinia")
public class ValriniaMod {
    public static final String MODID = "valrinia";

    public ValriniaMod() {
        Net.init();
        MinecraftForge.EVENT_BUS.register(new BoatLogic());
        if (FMLEnvironment.dist == Dist.CLIENT) {
            ClientInit.initClient();
        }
    }
}
