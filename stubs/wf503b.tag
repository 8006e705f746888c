# A WF503B logger's tag: id, then page and 4 bytes in hex.
id 04A1B2C3D4E5F6
# device info: model 0x51 (WF503B), hardware 0x01, firmware 1.2, device id "WF503B-00012345"
04 51 01 01 02
06 00 00 00 57
07 46 35 30 33
08 42 2D 30 30
09 30 31 32 33
0A 34 35 00 00
# server: host "logger.example.com" from byte 3 of page 0x1D, port "8080" from byte 73
1D 00 00 00 6C
1E 6F 67 67 65
1F 72 2E 65 78
20 61 6D 70 6C
21 65 2E 63 6F
22 6D 00 00 00
2F 00 38 30 38
30 30 00 00 00
# protocol TCP (page 0x32 byte 2), SSID "OfficeNet" from byte 3, password "secret123" from byte 67
32 00 00 01 4F
33 66 66 69 63
34 65 4E 65 74
42 00 00 00 73
43 65 63 72 65
44 74 31 32 33
