package pl.norlatra.memoo;

public final class R {
    private R() {
    }

    public static final class color {
        public static int azure = 0x7f05001d;
        public static int badge_bg = 0x7f050022;
        public static int bg = 0x7f050023;
        public static int brand = 0x7f050024;
        public static int card_face = 0x7f050033;
        public static int card_matched = 0x7f050034;
        public static int coral = 0x7f050044;
        public static int dino = 0x7f05006f;
        public static int grape = 0x7f050074;
        public static int ic_launcher_background = 0x7f050077;
        public static int ice = 0x7f050078;
        public static int leaf = 0x7f050079;
        public static int neon_cyan = 0x7f050308;
        public static int neon_lime = 0x7f050309;
        public static int neon_orange = 0x7f05030a;
        public static int neon_pink = 0x7f05030b;
        public static int neon_purple = 0x7f05030c;
        public static int neon_yellow = 0x7f05030d;
        public static int paw = 0x7f050310;
        public static int savanna = 0x7f05031b;
        public static int sky = 0x7f050320;
        public static int sunshine = 0x7f050321;
        public static int surface = 0x7f050322;
        public static int surface_stroke = 0x7f050323;
        public static int table_bottom = 0x7f05032a;
        public static int table_top = 0x7f05032b;
        public static int teal = 0x7f05032c;
        public static int text_primary = 0x7f05032d;
        public static int text_secondary = 0x7f05032e;
        public static int warning_bg = 0x7f050331;
        public static int warning_fg = 0x7f050332;

        private color() {
        }
    }

    public static final class drawable {
        public static int chip_bg = 0x7f070084;
        public static int ic_launcher_foreground = 0x7f0700ac;

        private drawable() {
        }
    }

    public static final class id {
        public static int adContainer = 0x7f080047;
        public static int cardGrid = 0x7f080071;
        public static int cheer = 0x7f08007d;
        public static int homeButton = 0x7f0800e6;
        public static int infoButton = 0x7f0800f8;
        public static int languageButton = 0x7f080100;
        public static int menuScroll = 0x7f080125;
        public static int setGrid = 0x7f0801a4;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_main = 0x7f0b001c;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f0d0000;
        public static int ic_launcher_round = 0x7f0d0001;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 0x7f0f001d;
        public static int app_subtitle = 0x7f0f001e;
        public static int cd_card = 0x7f0f0033;
        public static int cheer_1 = 0x7f0f0037;
        public static int cheer_2 = 0x7f0f0038;
        public static int cheer_3 = 0x7f0f0039;
        public static int endless_play = 0x7f0f004e;
        public static int great = 0x7f0f0057;
        public static int menu = 0x7f0f0081;
        public static int parent_gate_button = 0x7f0f00ce;
        public static int parent_gate_hint = 0x7f0f00cf;
        public static int parent_gate_title = 0x7f0f00d0;
        public static int play = 0x7f0f00d6;
        public static int set_arctic = 0x7f0f00e2;
        public static int set_birds = 0x7f0f00e3;
        public static int set_bugs = 0x7f0f00e4;
        public static int set_dinos = 0x7f0f00e5;
        public static int set_farm = 0x7f0f00e6;
        public static int set_forest = 0x7f0f00e7;
        public static int set_jungle = 0x7f0f00e8;
        public static int set_ocean = 0x7f0f00e9;
        public static int set_pets = 0x7f0f00ea;
        public static int set_safari = 0x7f0f00eb;

        private string() {
        }
    }

    public static final class style {
        public static int GlobeButton = 0x7f100123;
        public static int RoundButton = 0x7f100147;
        public static int Theme_Memoo = 0x7f10027b;

        private style() {
        }
    }

    public static final class xml {
        public static int locales_config = 0x7f120002;

        private xml() {
        }
    }
}
