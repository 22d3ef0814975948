Quit: Выход
Back: Назад
Siblings: Вложенные
Search: Поиск
Search result: Результат поиска
