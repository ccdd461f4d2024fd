package net.calsatix.zenvono.pixnet.map.allmap;

/** The map's model; the view only creates it. */
public class Model {
}
